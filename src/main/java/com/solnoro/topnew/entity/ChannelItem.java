/*
 * Holds one channel entry: an id, a display name, order, selection and default numbers, and two UI
 * flags for delete visibility and selection. It is Serializable with a fixed serialVersionUID. The
 * numbers are nullable Integers, and the flags are private booleans that start false.
 */
package com.solnoro.topnew.entity;

import java.io.Serializable;

public class ChannelItem implements Serializable {  
	
	private static final long serialVersionUID = -6465237897027410019L;
	
	/*栏目对应ID*/  
    public String id;  
  
    /*订制的栏目ID*/  
    public Integer orderId;  
  
    /*选中ID*/  
    public Integer selected;  
  
    /*默认ID*/ 
    public Integer deful;
    
    public String Informationname;  
    
    /* 是否可删除 */
    private boolean isDeleteVisible = false;
    
    /* 当前栏目项是否被选中 */
	private boolean isSelected = false;
	
    /*构造方法*/  
    public ChannelItem(){  
           
    }  
    public ChannelItem(String Informationname){  
        this.Informationname = Informationname;
    }  
    
  
    public String getInformationname() {  
        return Informationname;  
    }  
  
    public void setInformationname(String informationname) {  
        Informationname = informationname;
    }  
      
      
    /**
     * A null orderId, as on a new item, reads as 0.
     */
    public int getOrderId() {  
        return orderId == null ? 0 : orderId;  
    }  
  
    public Integer getSelected() {  
        return selected;  
    }  
  
    public String getId() {  
        return id;  
    }  
  
    public void setId(String id) {  
        this.id = id;  
    }  
  
    /**
     * Takes an int, so orderId is non-null after this call.
     */
    public void setOrderId(int orderId) {  
        this.orderId = orderId;  
    }  
  
    /**
     * The two setSelected overloads write different fields. setSelected(1) boxes to Integer and
     * sets selected, while setSelected(true) sets isSelected. getSelected and isSelected read them
     * separately.
     */
    public void setSelected(Integer selected) {  
        this.selected = selected;  
    }  
  
    public Integer getDeful() {  
        return deful;  
    }  
  
    public void setDeful(Integer deful) {  
        this.deful = deful;  
    }

	public boolean isDeleteVisible() {
		return isDeleteVisible;
	}

	public void setDeleteVisible(boolean isDeleteVisible) {
		this.isDeleteVisible = isDeleteVisible;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
  
}
