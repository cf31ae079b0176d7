/*
 * Parses the print task upload reply with fastjson, binding an "items" array to PrintTask objects.
 */
package com.dortevel.menu.model.cloud.basic.print.task;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;

/**
 * 保存打印任务到云端响应对象
 */
public class AddTaskResponse extends Response {

    public ArrayList<PrintTask> items;


    public static AddTaskResponse parse(String response) {
        return JSON.parseObject(response, AddTaskResponse.class);
    }
}
