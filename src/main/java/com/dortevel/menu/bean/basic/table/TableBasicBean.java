package com.dortevel.menu.bean.basic.table;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BaseBean;

import java.io.Serializable;

public class TableBasicBean extends BaseBean implements Serializable, Cloneable {
	
	public String name;
	public int capacity;
	
	/**
	 * JSON uses type_id for this field, not area_id.
	 */
	@JSONField(name = "type_id")
	public long area_id; // 区域id
	/**
	 * The table number is kept as text, not as a number.
	 */
	public String sn;//餐台号

    /**
     * 是虚拟台信息
     * <div><b>值含义: </b>
     * <ul style="padding-left: 15px">
     * <li>0：正常台</li>
     * <li>1：虚拟台</li>
     * </ul>
     * </div>
     */
    public int is_virtual;// 是否为虚拟台
	
	public TableBasicBean(){
		super();
	}

	@Override
	public TableBasicBean clone() {
		return (TableBasicBean) super.clone();
	}
	
	
}
