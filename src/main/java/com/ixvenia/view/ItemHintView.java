/*
 * Builds a horizontal row of up to four children: a leading icon, a main label that takes the
 * spare width, a secondary label and a trailing icon. The no-argument initView creates them once.
 * The public initView overloads then fill the row, hiding each icon whose resource id is zero and
 * the secondary label when its text is null. transForm lets callers reuse an existing row or get a
 * new one.
 */
package com.ixvenia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenia.utils.ViewHelper;

public class ItemHintView  extends LinearLayout{

    /**
     * Public so callers can restyle the children directly.
     */
    public TextView mInfo;
    public TextView mInfoB;
    public ImageView mIcon;
    public ImageView mIconB;
    public ItemHintView( Context context) {
        this(context,null);
    }

    public ItemHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    protected void initView(){
        Context con = getContext();
        setGravity(Gravity.CENTER);
        int pad = (int) ViewHelper.getDimension(con, 15);
        setPadding(pad,pad,pad,pad);

        mIcon = new ImageView(con);
        // -2 is LayoutParams.WRAP_CONTENT, so each child takes its content size.
        mIcon.setLayoutParams(ViewHelper.getLLParam(-2,-2));
        addView(mIcon);

        mInfo = new TextView(con);
        mInfo.setLayoutParams(ViewHelper.getLLParam(-2,-2,1));
        mInfo.setGravity(Gravity.CENTER_VERTICAL);
        mInfo.setTextColor(0xff4E5672);
        mInfo.setTextSize(16);
        mInfo.setSingleLine();
        // Single line with marquee ellipsis keeps long text to one line.
        mInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        addView(mInfo);

        mInfoB = new TextView(con);
        mInfoB.setLayoutParams(ViewHelper.getLLParam(-2,-2));
        mInfoB.setTextSize(15);
        mInfoB.setTextColor(0xff000000);
        mInfoB.setGravity(Gravity.CENTER);
        addView(mInfoB);

        mIconB = new ImageView(con);
        mIconB.setLayoutParams(ViewHelper.getLLParam(-2,-2));
        addView(mIconB);

        // Replaces the plain text color set above with the value from ViewHelper.getColor.
        mInfo.setTextColor( ViewHelper.getColor(-1,-1,-1,0xff4E5672, 0xff888888));
        mInfoB.setMinWidth(50);
        // Replaces the padding set at the start, so the row ends with 2, 12, 2 and 7 pixels.
        setPadding(2,12,2,7);
    }

    /**
     * Same as the five-argument form with bg 0, which keeps the current background.
     */
    public void initView(int icon,String infoa,String infob,int iconB){
        initView(0,icon,infoa,infob,iconB);
    }

    public void initView(int bg,int icon,String infoa,String infob,int iconB){
        if(bg!=0)
            setBackgroundResource(bg);

        if(icon == 0)
            mIcon.setVisibility(GONE);
        else {
            mIcon.setVisibility(VISIBLE);
            mIcon.setImageResource(icon);
        }

        // The main label is always shown; null just leaves it empty.
        mInfo.setText(infoa);

        if(infob==null)
            mInfoB.setVisibility(GONE);
        else{
            mInfoB.setVisibility(VISIBLE);
            mInfoB.setText(infob);
        }

        if(iconB==0)
            mIconB.setVisibility(GONE);
        else{
            mIconB.setVisibility(VISIBLE);
            mIconB.setImageResource(iconB);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    /**
     * Returns a new row when v is null, as when an adapter has no recycled view; otherwise casts
     * v, so v must already be an ItemHintView.
     */
    public static ItemHintView transForm(Context con,View v){
        if(v==null)
            return new ItemHintView(con);
        else
            return (ItemHintView)v;
    }
}
