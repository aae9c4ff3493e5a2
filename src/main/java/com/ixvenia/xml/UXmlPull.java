/*
 * Wraps the Android XmlPullParser in an event-callback loop. read walks the parser events and
 * dispatches each to an overridable hook, such as startTag or text, that subclasses replace. The
 * accessor helpers use the parser's current position, so they are only meaningful from inside a
 * hook while read is running. mInStream must be set before read is called.
 */
package com.ixvenia.xml;

import android.util.Xml;

import com.ixvenia.utils.UConvert;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class UXmlPull
{
    private XmlPullParser mXmlpull = null;
    private int mEventCode = 0;
    private boolean mEnd = false;
    public InputStream mInStream;
    
    public UXmlPull()
    {
    }

    public UXmlPull(InputStream pInStream) throws Exception
    {
        mInStream = pInStream;
    }

    protected void startDocument() throws Exception
    {
    }

    protected void endDocument() throws Exception
    {
    }

    protected void startTag(String pName) throws Exception
    {
    }

    protected void endTag(String pName) throws Exception
    {
    }

    protected void text() throws Exception
    {
    }

    public String getName()
    {
        return mXmlpull.getName();
    }

    /**
     * nextText moves the parser to the element's end tag, and read then calls next past it, so the
     * endTag hook is not dispatched for that element.
     */
    public String getText() throws Exception
    {
        return mXmlpull.nextText();
    }

    public int getTextInt() throws Exception
    {
        // Passes 0 to UConvert as the default, so text that does not convert yields 0.
        return UConvert.toInt(mXmlpull.nextText(),0);
    }

    public void read() throws Exception
    {
        // With no stream nothing is parsed and no hook runs.
        if (mInStream == null)
        {
            mEnd = true;
            return;
        }
        // A new parser is created on every call, decoding the input as UTF-8.
        mXmlpull = Xml.newPullParser();
        mXmlpull.setInput(mInStream, "utf-8");
        mEventCode = mXmlpull.getEventType();
        while (true)
        {

            // Reaching the end of the document dispatches it and closes the stream here; the stream
            // is only closed on this path.
            if (mEventCode == XmlPullParser.END_DOCUMENT)
            {
                endDocument();
                mInStream.close();
                break;
            }
            if (mEnd)
                break;
            switch (mEventCode)
            {

                case XmlPullParser.START_DOCUMENT:
                    startDocument();
                    break;

                case XmlPullParser.END_DOCUMENT:
                    endDocument();
                    break;

                case XmlPullParser.START_TAG:
                    startTag(getName());
                    break;

                case XmlPullParser.END_TAG:
                    endTag(getName());
                    break;

                case XmlPullParser.TEXT:
                    text();
                    break;
            }

            // Parser exceptions propagate out of read to the caller.
            mEventCode = mXmlpull.next();
        }
    }

    public int getAttributeCount()
    {
        return mXmlpull.getAttributeCount();
    }

    public boolean isAttributeName(String pName, int pIndex)
    {
        String tN = mXmlpull.getAttributeName(pIndex);
        // Matches the exact attribute name at that index, case-sensitive.
        return (tN.equals(pName));
    }

    public String getAttributeValue(int pIndex)
    {
        return mXmlpull.getAttributeValue(pIndex);
    }

    public int getAttributeValueInt(int pIndex)
    {
        return UConvert.toInt(getAttributeValue(pIndex),0);
    }

    public abstract boolean isEmpty();
}
