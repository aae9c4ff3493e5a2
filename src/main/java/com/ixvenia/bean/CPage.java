/*
 * Serializable, cloneable paging state: requested page, page size, total item count, a next-page
 * flag and the index of the last item loaded. The next-page checks combine the flag with the page
 * number, with page 0 meaning no further page, and reset returns all but the page size to starting
 * values.
 */
package com.ixvenia.bean;

import java.io.Serializable;

public class CPage implements Serializable, Cloneable  {

private static final long serialVersionUID = 4120305485113563568L;

	/**
	 * 请求的第几页
	 */
	private int mP=0;
	/**
	 * 理论上每页显示多少条
	 */
	private int mPagesize=20;
	/**
	 * 总条数
	 */
	private int mTotal=0;
	/**
	 * 是否有下一页
	 */
	private boolean mIsnextpage=false;
	/**
	 * 当前最后一条的index
	 */
	private int mIndex=0;
	
	public CPage(){}
	
	public CPage(int pagesize){
		mPagesize=pagesize;
	}
	
	public CPage(int p,int pagesize){
		mP=p;
		mPagesize=pagesize;
	}
	
	public CPage(int p,int pagesize,int total){
		mP=p;
		mPagesize=pagesize;
		mTotal=total;
	}
	public void setIsnextpage(boolean isnext) {
		mIsnextpage = isnext;
	}
	
	public boolean getIsnextpage() {
		// Unlike hasNextPage this accepts negative pages: flag true and p -1 gives true here but
		// false there.
		return mIsnextpage && mP!=0;
	}
	
	/**
	 * 先判断是否有下一页属性，再判断当前页面的分页属性，p=0表示最后一页了
	 */
	public boolean hasNextPage(){
		return  mIsnextpage && mP>0;		
	}
	
	public void setP(int p) {
		mP = p;
	}
	
	public int getP() {
		return mP;
	}
	
	public void setPagesize(int pagesize) {
		mPagesize = pagesize;
	}
	
	public int getPagesize() {
		return mPagesize;
	}
	
	public void setTotal(int total) {
		mTotal = total;
	}
	
	public int getTotal() {
		return mTotal;
	}

	public void setIndex(int index) {
		mIndex = index;
	}
	
	public int getIndex() {
		return mIndex;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// A shallow copy, and every field is a primitive, so the clone changes independently.
		return super.clone();
	}
	
	/**
	 * 根据每页数量及总数，计算出页面总数
	 */
	public int getTotalNow() {
		// Ceiling division: total 41, size 20 gives 40/20+1 = 3; total 40 gives 39/20+1 = 2; total
		// 0 gives -1/20+1 = 1, so an empty list counts as one page; page size 0 throws
		// ArithmeticException.
		return((getTotal()-1)/getPagesize())+1;
	}
	
	/**
	 * 一般的URL参数样式，如：p=2&total=50&pagesize=20
	 */
	public String getInParamsStyle() {
		return "p="+getP()+"&total="+getTotal()+"&pagesize="+getPagesize();
	}
	
	public void reset() {
		// Page size is kept, so a reset object requests the same size again.
		mP=0;
		mIsnextpage=false;
		mTotal=0;
		mIndex=0;
	}
}
