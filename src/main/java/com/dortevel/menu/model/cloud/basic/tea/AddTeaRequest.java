/*
 * Builds and sends a request to add teas. execute turns the chosen markets, areas and dish/type
 * pairs into three JSON array strings, stores them on a new request and posts it with
 * AddTeaResponse as the reply type. toParts then appends the three strings after the ShopRequest
 * parts. The three helpers share one shape: null or empty input gives an empty string, and
 * otherwise each element becomes one JSON object whose values are read from that element under
 * fixed server keys, in list order.
 */
package com.dortevel.menu.model.cloud.basic.tea;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.tea.DishAndTypeBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class AddTeaRequest extends ShopRequest {

    /**
     * 频道列表
     * <p/>
     * [array] 频道ID列表,子结点:
     * market_id 频道ID
     */
    public String market_list;

    /**
     * 区域列表
     * <p/>
     * [array] 区域ID列表,子结点:
     * table_type 区域ID
     */
    public String table_list;

    /**
     * 茶列表
     * <p/>
     * [array] 茶列表,子结点：
     * category_id 菜品ID
     * tea_type 类型
     */
    public String list;

    @Override
    public List<Part> toParts() {
        List<Part> parts = super.toParts();
        // All three parts are added unconditionally; when a list was empty its value is the empty
        // string produced by the helpers, not a missing part.
        parts.add(toStringPart("market_list", market_list));
        parts.add(toStringPart("table_list", table_list));
        parts.add(toStringPart("list", list));
        return parts;
    }

    /**
     * The three JSON strings are built before the PostTask is created, so the request carries its
     * full payload when handed over.
     */
    public static void execute(ArrayList<MarketBean> markets, ArrayList<AreaBean> areas, ArrayList<DishAndTypeBean> dishAndTypes, PostTask.OnPostListener listener) {
        AddTeaRequest request = new AddTeaRequest();
        request.market_list = getMarketJsonString(markets);
        request.table_list = getAreaJsonString(areas);
        request.list = getDishAndTypeJsonString(dishAndTypes);
        new PostTask(ZimeURL.MenuV3.Tea.ADD_URL, request, AddTeaResponse.class, listener).execute();
    }

    /**
     * For example, markets with ids 3 and 7 yield a two-element array, each object holding one
     * market_id key with that market's id; a null or empty list yields "".
     */
    public static String getMarketJsonString(ArrayList<MarketBean> markets) {
        String marketsString;
        // Folding null into a count of 0 sends both null and empty input to the same branch, so
        // the loop never reads from a null list.
        int count = markets == null ? 0 : markets.size();
        if (count == 0) {
            marketsString = "";
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject object = new JSONObject();
                object.put("market_id", markets.get(i).id);
                array.add(object);
            }
            marketsString = array.toJSONString();
        }
        return marketsString;
    }

    public static String getAreaJsonString(ArrayList<AreaBean> areas) {
        String areasString;
        int count = areas == null ? 0 : areas.size();
        if (count == 0) {
            areasString = "";
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject object = new JSONObject();
                // Area ids go out under the key table_type, matching the description of the
                // table_list field.
                object.put("table_type", areas.get(i).id);
                array.add(object);
            }
            areasString = array.toJSONString();
        }
        return areasString;
    }

    /**
     * Each element contributes two keys: its dish_id is written as category_id and its tea_type as
     * tea_type, so one pair becomes one object with both.
     */
    public static String getDishAndTypeJsonString(ArrayList<DishAndTypeBean> dishAndTypes) {
        String dishAndTypesString;
        int count = dishAndTypes == null ? 0 : dishAndTypes.size();
        if (count == 0) {
            dishAndTypesString = "";
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject object = new JSONObject();
                object.put("category_id", dishAndTypes.get(i).dish_id);
                object.put("tea_type", dishAndTypes.get(i).tea_type);
                array.add(object);
            }
            dishAndTypesString = array.toJSONString();
        }
        return dishAndTypesString;
    }

}
