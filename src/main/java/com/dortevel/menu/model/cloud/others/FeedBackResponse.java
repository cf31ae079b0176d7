/*
 * Reply body for feedback, holding only a timestamp field.
 */
package com.dortevel.menu.model.cloud.others;

/**
 * 意见反馈 FeedBackResponse.
 */
public class FeedBackResponse {
    public long timestamp;
}
