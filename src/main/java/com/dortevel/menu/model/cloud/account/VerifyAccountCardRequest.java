/*
 * Carries a swiped card's id to the server only in encrypted form, done once in the constructor.
 */
package com.dortevel.menu.model.cloud.account;

import com.dortevel.menu.lib.utils.common.CardCrypto;
import com.dortevel.menu.model.cloud.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * 刷卡校验账户请求
 */
public class VerifyAccountCardRequest extends BaseRequest {

    /**
     * Holds the encrypted card code after construction and stays empty if encryption throws.
     */
    public String card_code = "";

    public VerifyAccountCardRequest(String cardId) {
        try {
            // The raw cardId is not stored; only CardCrypto's output is kept, and exceptions from
            // encrypt other than the two caught ones reach the caller.
            this.card_code = CardCrypto.encrypt(cardId);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
