/*
 * Standalone helpers: splitting an "H:mm" time into 12- or 24-hour display parts, printing small
 * numbers, loading a bitmap from app assets, and scaling a 0-100 alpha to 0-255. The methods share
 * no state.
 */
package com.ixvenia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;

public class Utils {
	
	public static String[]  getPmTime(String time,String format){
		//返回数组，0：时分  1 ：上下午标志
		String str[] = new String[2];
		// The input needs a colon; without one the [1] index throws
		// ArrayIndexOutOfBoundsException, and a non-numeric hour throws NumberFormatException.
		str[0] = time.split(":")[0];
		
		str[1] = time.split(":")[1];
		
		String hour ;
		String pm;
		int i = Integer.valueOf(str[0] );
		if("12".equals(format)){
			// With format "12": hour 12 gives "12" and "pm", 0 or 24 gives "12" and "am", 13 gives
			// "01" and "pm", and 9 gives "09" and "am". Hours of 25 and up give an empty marker.
			// The minutes part is kept as given.
			switch(i%12){
			case 0: 
				if(i/12 == 1){   //中午12点
					hour = "12";
					pm = "pm" ;
				}else if(i/12 == 2 || i/12 == 0){   //凌晨
					hour = "12";
					pm = "am" ;
				}else{
					hour = "";
					pm = "";
				}
				break;
			default:
				if((i%12)<10){
					hour = "0" + i%12;
				}else{
					hour = "" + i%12;
				}
				if(i/12 == 0){   //12点前
					pm = "am" ;
				}else if(i/12 == 1){   //12点后
					pm = "pm" ;
				}else{
					pm = "" ;
				}
			}
		}else{
			// Any other format uses the hour modulo 24 with no zero padding, so "09:30" gives
			// "9:30" and an empty marker.
			hour = i%24+"";
			pm = "";
			
		}
		str[0] = hour + ":" + str[1];
		str[1] = pm;
		
		return str;
	}
	
    /**  
     * 将1-99的整数转换为字符串，超出范围返回空串  
     */  
    public static String getChinese(int tmpInt) {
        String number = "";   
        // Values outside 1..99 give the empty string. Any value inside that range returns at the
        // next check as its decimal digits, so 42 gives "42".
        if(tmpInt<1||tmpInt>99){     
            return number;   
        }  
        if (tmpInt>0 && tmpInt<100)   {    
            return String.valueOf(tmpInt);   
        }  
        // 取整数的十位   
        int tens = tmpInt / 10;   
        int ones = tmpInt % 10;   
        if (tens == 1)   // 如果十位等于1   
            number = number + "十";   
        else if (tens != 0)   // 如果十位不等于0   
            number = getChinese(tens)+"十";    
          
        // 按个位追加汉字   
        switch (ones)   
        {   
            case 0:     
                number = number + "";   
                break;   
            case 1:     
                number = number + "一";   
                break;   
            case 2:     
                number = number + "二";   
                break;   
            case 3:     
                number = number + "三";   
                break;   
            case 4:     
                number = number + "四";   
                break;   
            case 5:     
                number = number + "五";   
                break;   
            case 6:     
                number = number + "六";   
                break;   
            case 7:     
                number = number + "七";   
                break;   
            case 8:     
                number = number + "八";   
                break;   
            case 9:    
                number = number + "九";   
                break;   
        }      
        return number;     
    } 
    
    public static Bitmap createFromAsset(Context context, String filename) {
      if (TextUtils.isEmpty(filename)) {
           return null;
      }
      try {
   	   AssetManager assetMgr = context.getAssets();
           InputStream is = assetMgr.open(filename);
           // decodeStream yields null if the data is not a decodable image. Any exception, such as
           // a missing asset, also returns null.
           Bitmap bitmap = BitmapFactory.decodeStream(is);
           is.close();
           return bitmap;
       } catch (Exception e) {
           return null;
       }
    }

    /* 通道值转换为实际值 (0-100)->(0-255) */
    public static int alphaTranslate(int num){  
         
         // Integer arithmetic truncates: 50 gives 127 and 100 gives 255. Inputs above 100 give
         // values above 255.
         return (num*255)/100;   
           
    } 
}
