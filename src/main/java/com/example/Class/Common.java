/*
 * Static helpers shared across the app. They cover a login check through the "login" preferences,
 * date and timestamp conversions using the yyyy-MM-dd HH:mm:ss pattern with the China locale,
 * image download, SOAP web service calls, dialogs and toasts, a network check and version lookups.
 * No state is kept between calls. The web service address and namespace are read from string
 * resources on each call.
 */
package com.example.Class;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.Toast;

import com.example.Wholeway.LoginActivity;
import com.example.Wholeway.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("SimpleDateFormat")
public class Common {
	// 检查是否已登录
	public static boolean CheckLoginStatus(Context context) {
		boolean result = false;
		SharedPreferences sharedPer = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		String phoneNo = sharedPer.getString("phoneNo", "none");
		// The reference comparison with the literal matches when the key is missing, because
		// getString returns the same default object that was passed in; any stored value counts as
		// logged in. When the user is not logged in, this also starts LoginActivity before
		// returning false.
		if (phoneNo == "none") {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		} else {
			result = true;
		}

		return result;
	}

    public static String DateToString(Date date,String type){
        String s=null;
        // Any type other than SHORT, MEDIUM or FULL leaves s null, and type itself must not be
        // null. The output follows the device's default locale.
        if(type.equals("SHORT"))
        {
            s=DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        }
        else   if(type.equals("MEDIUM"))
        {
            s=DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
        }
        else   if(type.equals("FULL"))
        {
            s=DateFormat.getDateInstance(DateFormat.FULL).format(date);
        }

        return  s;
    }

    public  static String ConvertShortDate(String strDate){
        // Turns a full date-time string into a date-only MEDIUM string; input that cannot be
        // parsed returns an empty string.
        DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String  str="";
        try {
            str=DateToString(dateFormat.parse(strDate),"MEDIUM");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  str;
    }


    public static String DateTimeToTimeStamp(String strDate)
    {
        String re_time = null;
        // Null or empty input yields the current time in epoch milliseconds as text; otherwise the
        // string is parsed with the same pattern that ConvertShortDate uses.
        if(strDate==null || strDate.equals("")) {
            re_time=String.valueOf(new Date().getTime());
        }
        else{
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date= null;
            try {
                date = dateFormat.parse(strDate);
            } catch (ParseException e) {
                 e.printStackTrace();
            }
            re_time=String.valueOf(date.getTime());
        }
        return  re_time;
    }


    public static String TimeStampToDateTime(String timeStamp)
    {
        String re_time=null;
        // Empty input gives today's date in MEDIUM form, which has a different shape from the full
        // date-time returned otherwise.
        if(timeStamp==null || timeStamp.equals("")) {
            re_time=Common.DateToString(new Date(),"MEDIUM");
        }
        else{
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The stamp must be decimal milliseconds, and non-numeric text throws
            // NumberFormatException. format accepts the Long because DateFormat treats a Number as
            // milliseconds since the epoch.
            Long lt=Long.valueOf(timeStamp);
            re_time=sdf.format(lt);
        }
        return  re_time;
    }

    public static Bitmap getHttpBitmap(String url){
        URL myFileURL;
        // Stays null when the URL is malformed, the connection or read fails, or the data does not
        // decode as an image.
        Bitmap bitmap=null;
        try
        {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();
            //设置超时时间为6000毫秒
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

	// 调用WebService
	public static String CallWebService(Context context,String methodName,
			String[] parameter, String[] parameterValue) {
		
		String WebserverAddr =context.getString(R.string.WebserverAddr);
		String NameSpace  =context.getString(R.string.NameSpace);

		SoapObject soap = new SoapObject(NameSpace,
				methodName);
		// Both arrays must be non-null and of equal length, otherwise nothing is sent and "-1"
		// comes back; a call without arguments therefore needs two empty arrays.
		if (parameter != null && parameterValue != null
				&& parameter.length == parameterValue.length) {
			for (int i = 0; i < parameter.length; i++) {
				soap.addProperty(parameter[i], parameterValue[i]);
			}
		} else {
			return "-1";
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = soap;
		// Makes ksoap2 format the request for a .NET-style service.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);

		HttpTransportSE ht = new HttpTransportSE(WebserverAddr);
		String str = "-1";
		try {
			// The SOAPAction is the namespace and the method name joined with nothing in between.
			ht.call(NameSpace+methodName, envelope);
			// A fault in bodyIn, or a body without a property, fails here and gives "-1" too.
			SoapObject sb = (SoapObject) envelope.bodyIn;
			// Only the first property of the response body is returned, in its string form.
			str = sb.getProperty(0).toString();
		} catch (Exception e) {
			return str;
		}

		return str;
	}

	// 获取当前日期
	public static String GetCurrentDate(String timeType) {
		Date currentTime = new Date();
		// timeType is a SimpleDateFormat pattern such as yyyy-MM-dd; an invalid pattern throws
		// IllegalArgumentException.
		DateFormat format = new SimpleDateFormat(timeType);
		String strCurrentTime = format.format(currentTime);

		return strCurrentTime;
	}

	public static void ShowMessage(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void ToastShowMessage(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		// Centers the toast on screen instead of showing it at the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 判断网络是否连接
	public static boolean NetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Returns false for a null context or when there is no active network; otherwise
				// the active network's availability flag decides.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public static String FormateFileSize(Context context, long size) {
		return Formatter.formatFileSize(context, size);  
	}
	
	//获取APP 的版本名称
	public static String GetVersionName(Context context) {
		// Fallback value returned when the package lookup fails.
		String versionName = "1.0.0";  
        try {  
            PackageInfo pi = context.getPackageManager().getPackageInfo(  
            		context.getPackageName(), 0);  
            versionName = pi.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionName;  
	}
	//获取APP 的版本号
		public static int GetVersionCode(Context context) {
			// Fallback value returned when the package lookup fails.
			int versionCode = 1;  
	        try {  
	            PackageInfo pi = context.getPackageManager().getPackageInfo(  
	            		context.getPackageName(), 0);  
	            versionCode = pi.versionCode;  
	        } catch (PackageManager.NameNotFoundException e) {  
	            e.printStackTrace();  
	        }  
	        return versionCode;  
		}
}
