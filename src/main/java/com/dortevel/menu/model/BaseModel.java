/*
 * Base for the models, handing them the app instance and the database helper fetched once in the
 * constructor.
 */
package com.dortevel.menu.model;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.MenuDBHelper;

public class BaseModel {
    private MenuDBHelper dbHelper;

    public BaseModel() {
        dbHelper = ZimeApp.getDbHelper();
    }

    protected ZimeApp getApp() {
        return ZimeApp.getInstance();
    }

    protected MenuDBHelper getDBHelper() {
        return dbHelper;
    }

}
