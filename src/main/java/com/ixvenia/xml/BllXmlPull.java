/*
 * Serializable parser base whose result and page state is filled from three sources: transport
 * flags through setResult, exceptions through setError, and the resultinfo and page tags during
 * read. Because it is Serializable, a parsed instance can be saved and later returned from the
 * cache file. Subclasses define isEmpty and parse their own content.
 */
package com.ixvenia.xml;

import com.ixvenia.bean.CPage;
import com.ixvenia.bean.CResult;
import com.ixvenia.net.http.HttpUtil;

import java.io.InputStream;
import java.io.Serializable;

public abstract class BllXmlPull extends UXmlPull implements Serializable{
	private static final long serialVersionUID = 2027716254771379870L;

    public CResult mResult = new CResult();
    public CPage mPage = new CPage();

    /**
     * True only when this instance was returned from the cache file rather than parsed from the
     * network.
     */
    public boolean mReadFile = false;

    public void setResult(HttpUtil pHttpUtil)
    {
        mResult.mIsError = pHttpUtil.mErrorFlag;
        mResult.mErrorMsg = pHttpUtil.mErrorMsg;
        mResult.mHaveNet = pHttpUtil.mHaveNet;
        mResult.mNetType = pHttpUtil.mNetType;
        mResult.mAPNType = pHttpUtil.mAPNType;
        mResult.mIP = pHttpUtil.mIP;
    }

    public void setError(Exception e, String pUrl)
    {
        mResult.mIsError = true;
        mResult.mErrorMsg = e.toString();
    }
    
    public abstract boolean isEmpty();
    
    public BllXmlPull()
    {

    }
    
public BllXmlPull(InputStream pInStream) throws Exception
{
    super(pInStream);
}

protected void startTag(String pName) throws Exception
{
    if ("resultinfo".equals(pName))
    {
        if (getAttributeCount() > 0)
        {
            // Attributes are read by position, not name, so the server must send them in this
            // order; missing numeric values become 0.
            mResult.mResultCode = getAttributeValueInt(0);
            mResult.mResultmsg = getAttributeValue(1);
            mResult.mGotoLogin = getAttributeValueInt(2);
            //消息显示标识
            mResult.mShowMsgCode = getAttributeValueInt(3);
        }
    }
    else if ("page".equals(pName))
    {
        if (getAttributeCount() > 0)
        {
            mPage.setP(getAttributeValueInt(0));
            mPage.setPagesize(getAttributeValueInt(1));
            mPage.setTotal(getAttributeValueInt(2));
            // Only an exact value of 1 means another page exists.
            if (getAttributeValueInt(3) == 1)
                mPage.setIsnextpage(true);
            else
                mPage.setIsnextpage(false);
            // Index 1 marks the page as filled from a response, which enables the last-page check
            // in request.
            mPage.setIndex(1);
        }

    }
}
}
