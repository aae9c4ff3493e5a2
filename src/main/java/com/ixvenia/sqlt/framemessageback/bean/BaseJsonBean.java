/*
 * Serializable holder of common response fields. Paging defaults to page 1 with a page size of 10,
 * and localAddtime is set from UDateTime.getNow() when each instance is built.
 */
package com.ixvenia.sqlt.framemessageback.bean;

import com.ixvenia.utils.UDateTime;

import java.io.Serializable;

public class BaseJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result = 0;
	public String msg = "";
	public int page = 1;
	public int pagesize = 10;
	public int total = 0;
	public String localAddtime = UDateTime.getNow(); // 本地添加时间
	
	public int errortype=0; //错误类型
	
}
