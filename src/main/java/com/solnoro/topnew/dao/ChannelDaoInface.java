/*
 * Declares the channel cache operations: add a ChannelItem, list rows or fetch one row as string
 * maps from a SQL string and its selection arguments, update or delete rows the same way, and
 * clear the feed table.
 */
package com.solnoro.topnew.dao;

import android.content.ContentValues;

import com.solnoro.topnew.entity.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 数据操作接口
 */
public interface ChannelDaoInface {
	/**
	 * 添加一条语句,进行数据的缓存
	 * */
	public boolean addCache(ChannelItem item);
	
	/**
	 * 获取表中的所有数据
	 * */
	public List<Map<String,String>> listCache(String sql,String []selectionArgs);
	
	/**
	 * 获取表中的某一行数据
	 * */
	public Map<String,String> viewCache(String sql,String []selectionArgs);
	
	/**
	 * 更新表中的某一行数据
	 * */
	public boolean updateCache(ContentValues values,String sql,String[] selectionArgs);
	
	/**
	 * 删除表中的某一行数据
	 * */
	public boolean deleteCache(String sql,String[] selectionArgs);

	public void clearFeedTable();
}
