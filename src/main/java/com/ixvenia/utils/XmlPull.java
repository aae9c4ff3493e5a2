/*
 * Event-driven base for parsing an XML stream with the platform pull parser. Read walks the events
 * and dispatches each to an overridable handler. Subclasses must implement StartTag and EndTag,
 * and inside the handlers they inspect the current element through GetName, GetText and the
 * attribute helpers. Setting the public IsEnd flag from a handler stops the walk at the next
 * event.
 */
package com.ixvenia.utils;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlPull {
    public boolean IsEnd;
    public InputStream InStream;
    // 事件代码
    public int eventCode;
    // XmlPull对象
    public XmlPullParser xmlpull = null;
    // 临时变量
    public int tmpAttributeCount;

    /** 检测名称 */
    public boolean IsName(String Name) {
	// A null Name throws NullPointerException. When the parser is not on a tag, GetName is null
	// and the result is false.
	if (Name.equals(this.GetName()))
	    return true;
	return false;
    }

    /** 取得名称 */
    public String GetName() {
	return xmlpull.getName();
    }

    /** 取文本 */
    public String GetText() throws Exception {
	// nextText moves the parser to the element's END_TAG. When it is called from StartTag, the
	// loop's next call skips past that tag, so EndTag is not dispatched for that element.
	return xmlpull.nextText();
    }

    /** 取文本Int */
    public int GetTextInt() throws Exception {
	return UConvert.ToInt(xmlpull.nextText());
    }

    /** 开始读取 */
    public void Read() throws Exception {
	// Without a stream, Read marks the parse as ended and returns without calling any handler.
	if (InStream == null) {
	    IsEnd = true;
	    return;
	}
	// 创建xml文档对象
	xmlpull = Xml.newPullParser();
	// The input is decoded as UTF-8.
	xmlpull.setInput(InStream, "utf-8");
	// 取得解析代码
	eventCode = xmlpull.getEventType();
	while (eventCode != XmlPullParser.END_DOCUMENT) {
	    if (IsEnd)
		return;
	    switch (eventCode) {
	    case XmlPullParser.START_DOCUMENT:
		StartDocument();
		break;
	    case XmlPullParser.START_TAG:
		StartTag();
		break;
	    case XmlPullParser.TEXT:
		Text();
		break;
	    case XmlPullParser.END_TAG:
		EndTag();
		break;
	    case XmlPullParser.END_DOCUMENT:
		EndDocument();
		break;
	    }
	    eventCode = xmlpull.next();
	}
	// The loop stops on END_DOCUMENT before dispatching it, so it is dispatched here unless a
	// handler ended the parse.
	if (!IsEnd)
	    EndDocument();
	InStream.close();
    }

    /** 開始標記 */
    public abstract void StartTag() throws Exception;

    /** 開始文檔 */
    public void StartDocument() throws Exception {
    }

    /** 文本 */
    public void Text() throws Exception {
    }

    /** 結束標記 */
    public abstract void EndTag() throws Exception;

    /** 結束文檔 */
    public void EndDocument() throws Exception {
    }

    /** 初始化 */
    public XmlPull() {
	this.IsEnd = false;
    }

    /** 初始化 */
    public XmlPull(InputStream InStream) throws Exception {
	this.IsEnd = false;
	this.InStream = InStream;
    }

    /** 取得属性个数 */
    public int GetAttributeCount() {
	if (xmlpull == null)
	    return 0;
	return xmlpull.getAttributeCount();
    }

    /** 检测属性名称 */
    public boolean IsAttributeName(String Name, int position) {
	if (xmlpull == null)
	    return false;
	if (xmlpull.getAttributeName(position).equals(Name))
	    return true;
	return false;
    }

    /** 取得属性值 */
    public String GetAttributeValue(int position) {
	if (xmlpull == null)
	    return null;
	return xmlpull.getAttributeValue(position);
    }

    /** 取得属性值Int */
    public Integer GetAttributeValueInt(int position) {
	// A negative position throws. A position at or past the attribute count, including the case
	// where no parser exists yet, gives 0.
	if (position < 0)
	    throw new IllegalArgumentException();
	if (position >= this.GetAttributeCount())
	    return 0;
	return UConvert.ToInt(xmlpull.getAttributeValue(position));
    }
}
