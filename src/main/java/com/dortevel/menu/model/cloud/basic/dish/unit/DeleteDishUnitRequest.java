/*
 * Deletes one dish unit by its integer id: the caller builds the request with the id, then execute
 * posts it to the delete URL with DeleteDishUnitResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.basic.dish.unit;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteDishUnitRequest extends ShopRequest {
    /**
     * 访问密钥.
     */
    public String accessToken;

    /**
     * 门店代码.
     */
    public String shop_id;

    public int id;

    public DeleteDishUnitRequest(int id) {
        this.id = id;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("id", id));
        return parts;
    }


    /**
     * Unlike the add request, execute is an instance method, so the request must be constructed
     * with its id first.
     */
    public void execute(PostTask.OnPostListener listener) {
        PostTask postTask = new PostTask(ZimeURL.MenuV3.DishUnit.DELETE_URL,
                this, DeleteDishUnitResponse.class, listener);
        postTask.execute();
    }
}
