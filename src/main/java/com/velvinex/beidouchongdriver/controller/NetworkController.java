/*
 * Builds and sends the driver app's form POST requests to one HTTPS API host. Each public static
 * method packs its arguments into an ordered list of name/value pairs, formats a three-segment
 * path under the host, and passes both to doPost or, for file uploads, to doFilePost. Those two
 * helpers append the session token read from BeidouchongdriverApplication, copy the pairs into an
 * insertion-ordered map, log the URL and field names, and hand the request to OkHttpUtils, which
 * reports the outcome to the caller's StringCallback. No method returns a value or keeps state of
 * its own; the shared state read is the application token and, in RegisterAuth, the
 * application-held location.
 */
package com.velvinex.beidouchongdriver.controller;

import android.content.Context;

import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.model.ChuxingLocation;
import com.velvinex.beidouchongdriver.model.OrderAddress;
import com.velvinex.beidouchongdriver.utils.AppUtils;
import com.velvinex.beidouchongdriver.utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has no fields and is used only through static methods. Every request passes through one of the
 * two private helpers below, so a change to token handling, logging or the request id there
 * applies to all endpoints at once.
 */
public class NetworkController {
	/**
	 * Turns a list of pairs into form fields, adds the session token and posts them to url. The
	 * result is not returned: it arrives later through callback, and the response text is handled
	 * there.
	 */
	private static void doPost(Context context,String url, List<NameValuePair> pairs, StringCallback callback) {
	   
		   Map<String,String> params = new LinkedHashMap<String,String>();
		   // A caller may pass null when it has no fields of its own; a fresh list then holds only
		   // the token. A non-null list is not copied, so the token pair is appended to the
		   // caller's own list and that list is one pair longer afterwards.
		   if(pairs==null){
			   pairs = new ArrayList<NameValuePair>();
		   }
		   // The token goes in last. Because the map below keeps one value per name, a caller pair
		   // also named token would be replaced by this value while keeping its earlier position
		   // in the body.
		   pairs.add(new BasicNameValuePair("token", BeidouchongdriverApplication.getInstance().getToken()));

		   // LinkedHashMap keeps names in first-insertion order, and for a duplicate name the
		   // later value wins. For example, pairs a=1, b=2, a=3 post as a=3 then b=2, so field
		   // order in the body follows the order of the add calls in each endpoint method.
		   for(NameValuePair pair : pairs){
			   params.put(pair.getName(),pair.getValue());
		   }		   
		 
			 // All fields travel in the body rather than in the URL, so logging the full URL shows
			 // no field values.
			 LogUtil.d("doPostUrl=>", url);
			 // only parameter names are logged, values may hold the token or passwords
			 LogUtil.d("doPostPairs=>", String.valueOf(params.keySet()));
		
		   // Every request from this class is tagged with the same id 100, so a callback shared by
		   // several calls cannot tell them apart by that id. execute(callback) hands the request
		   // to OkHttpUtils, and this method returns without waiting for the response.
		   OkHttpUtils.post()
		    .id(100)
		    .params(params)
		    .url(url)
		    .build()	    
		    .execute(callback);
	}
    
    /**
     * Works like doPost, with the token, map and logging steps repeated, and also attaches one
     * file part per entry of files. files must not be null, because its key set is read without a
     * check; an empty map adds no file parts and posts only the fields.
     */
    private static void doFilePost(Context context,String url, List<NameValuePair> pairs, Map<String, File> files, StringCallback callback) {
        // The builder is created and its URL set before the loops so that addFile below can attach
        // the parts to this same request.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);
        Map<String,String> params = new LinkedHashMap<String,String>();
        if(pairs==null){
            pairs = new ArrayList<NameValuePair>();
        }
 	   // The rule from doPost applies here too: a non-null caller list gains the token pair, and a
 	   // caller pair named token is replaced by this one.
 	   pairs.add(new BasicNameValuePair("token", BeidouchongdriverApplication.getInstance().getToken()));
        for(NameValuePair pair : pairs){
            params.put(pair.getName(),pair.getValue());            
        }
        
        // Each map key becomes the form field name, and File.getName() supplies the uploaded file
        // name. For example, key file with path /sdcard/a.jpg sends field file named a.jpg.
        // Nothing here checks that the file exists or can be read.
        for(String key : files.keySet()){
        	builder.addFile(key, files.get(key).getName(), files.get(key));
        }
        
		 LogUtil.d("doPostUrl=>", url);
		 // only parameter names are logged, values may hold the token
		 LogUtil.d("doPostPairs=>", String.valueOf(params.keySet()));
		
        // The form fields are set after the file parts; both end up in the one request, which
        // carries the same id 100 as in doPost.
        builder
        .id(100)
        .params(params)
        .build()    
        .execute(callback);
    }
    
    /**
     * Uploads a single file under the field name file, with only the token as an extra field. new
     * File(filePath) throws NullPointerException when filePath is null, so that case fails before
     * any request starts.
     */
    public static void UploadFile(Context context,String filePath,StringCallback callback){
    	 Map<String,File> files = new LinkedHashMap<String,File>();
    	 files.put("file", new File(filePath));
    	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	 
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "uploadfile");
         
         doFilePost(context,url,pairs,files,callback);
    }
    
    /**
     * Posts to the same endpoint and file field as the two-argument overload, and adds adname
     * under the field name key. That field comes before the token in the body.
     */
    public static void UploadFile(Context context,String filePath,String adname,StringCallback callback){
   	 Map<String,File> files = new LinkedHashMap<String,File>();
   	 files.put("file", new File(filePath));
   	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
   	 pairs.add(new BasicNameValuePair("key", adname));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "uploadfile");
        
        doFilePost(context,url,pairs,files,callback);
   }
   
   
    /**
     * code, userpasword and confirmPassword are passed through unchanged, so a null stays null.
     */
    public static void Editpasword(Context context,String code,String userpasword,String confirmPassword,StringCallback callback){
    	
   	 // The fields are sent in this order, followed by the token. The two passwords are not
   	 // compared with each other here.
   	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
   	 pairs.add(new BasicNameValuePair("code",code));
   	 pairs.add(new BasicNameValuePair("user_pass",userpasword));
   	 pairs.add(new BasicNameValuePair("confirm_password",confirmPassword));
       String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "editpassword");
           
       doPost(context,url,pairs,callback);
      
    }
    
    /**
     * Same field layout as Editpasword, with the mobile number added first.
     */
    public static void Getpasword(Context context,String mobile,String code,String userpasword,String confirmPassword,StringCallback callback){
    	
      	 // String.valueOf turns a null mobile into the four-letter text null, while code and both
      	 // passwords are passed as given, so a null among those stays null.
      	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
      	 pairs.add(new BasicNameValuePair("mobile",String.valueOf(mobile)));
      	 pairs.add(new BasicNameValuePair("code",code));
      	 pairs.add(new BasicNameValuePair("user_pass",userpasword));
      	 pairs.add(new BasicNameValuePair("confirm_password",confirmPassword));
          String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getpasswordfordriver");
              
          doPost(context,url,pairs,callback);
         
       }
    

    
    /**
     * The password is placed in user_pass exactly as typed; nothing here hashes or trims it.
     */
    public static void UserLogin(Context context,String mobile, String password,StringCallback callback){
   	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
     pairs.add(new BasicNameValuePair("mobile",mobile));
        pairs.add(new BasicNameValuePair("user_pass",password));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "driverlogin");
            
        doPost(context,url,pairs,callback);
       
    }
    
    /**
     * Has the same shape as UserLogin, with a verification code in place of the password and a
     * different final path segment.
     */
    public static void MobileLogin(Context context,String mobile, String code,StringCallback callback){
      	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("mobile",mobile));
           pairs.add(new BasicNameValuePair("code",code));
           String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "drivermobilelogin");
               
           doPost(context,url,pairs,callback);
          
       }
    
    /**
     * 
     * @param context
     * @param mobile 手机号
     * @param code	验证码
     * @param password 密码
     * @param confirm_password 确认密码
     * @param userphone 推荐人
     * @param callback 回调接口
     */
    public static void Register(Context context,String mobile, String code,String password,String confirm_password,String userphone,StringCallback callback){
    	 // mobile, code and password go through String.valueOf, so a null among them becomes the
    	 // text null, whereas confirm_password and the referrer sent as parent_id stay null when
    	 // null.
    	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
         pairs.add(new BasicNameValuePair("mobile",String.valueOf(mobile)));
         pairs.add(new BasicNameValuePair("code",String.valueOf(code)));
         pairs.add(new BasicNameValuePair("user_pass",String.valueOf(password)));
         pairs.add(new BasicNameValuePair("confirm_password",confirm_password));
         pairs.add(new BasicNameValuePair("parent_id", userphone));
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "driverregister");          
         
         doPost(context,url,pairs,callback);
    }
    
    
    /**
     * Passes null instead of a list, which doFilePost replaces with a list holding only the token.
     * avatar_image is a file path and must not be null.
     */
    public static void EditAvatar(Context context,String avatar_image,StringCallback callback){
    	 Map<String,File> files = new LinkedHashMap<String,File>();
    	 files.put("file", new File(avatar_image));
        
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "editavatar");
         
         doFilePost(context,url,null,files,callback);
    }
    
    
    /**
     * 
     * @param context
     * @param name 姓名
     * @param sfz  身份证号码
     * @param sex  性别
     * @param location 所在地区
     * @param avatar_image 头像
     * @param idcard_face_image 身份证照片1
     * @param idcard_back_image 身份证照片2
     * @param jiazhao_front_image 驾照照片1
     * @param jiazhao_back_image 驾照照片2
     * @param zigezheng_image 资格证照片
     * @param jigou_id  机构id
     * @param callback
     */
    public static void RegisterAuth(Context context,String name,String sfz,int sex,String location,String avatar_image,String idcard_face_image, String idcard_back_image, String jiazhao_front_image,String jiazhao_back_image,String zigezheng_image,int jigou_id,StringCallback callback){   	      
         
        // The image arguments are sent as plain text values under their own field names, not
        // uploaded as file parts. sex and jigou_id go out as decimal text, for example 2 as 2.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("xingming", name));
        pairs.add(new BasicNameValuePair("shenfenzhenghao", sfz));
        pairs.add(new BasicNameValuePair("sex", String.valueOf(sex)));
        pairs.add(new BasicNameValuePair("suozaidiqu",location));
        pairs.add(new BasicNameValuePair("avatar",avatar_image));
        pairs.add(new BasicNameValuePair("shenfenzhengimage1", idcard_face_image));
        pairs.add(new BasicNameValuePair("shenfenzhengimage2", idcard_back_image));
        pairs.add(new BasicNameValuePair("jiazhaoimage1", jiazhao_front_image));
        pairs.add(new BasicNameValuePair("jiazhaoimage2", jiazhao_back_image));
        pairs.add(new BasicNameValuePair("zigezhengimage", zigezheng_image));
        pairs.add(new BasicNameValuePair("jigou_id", String.valueOf(jigou_id)));
        // The region fields come from the location held by the application, not from any argument,
        // and are added only when that location exists.
        if(BeidouchongdriverApplication.getmChuxingLocation()!=null)
        {
        	// A latitude of 0.0 or any negative value skips all three region fields; for example,
        	// 30.5 passes this test and -0.1 does not.
        	if(BeidouchongdriverApplication.getmChuxingLocation().getLat()>0)
        	{
        		// Each region field is checked on its own, so a location with a null province but
        		// a set city and district sends only city and district.
        		if(BeidouchongdriverApplication.getmChuxingLocation().getProvince()!=null)
        		{
        			pairs.add(new BasicNameValuePair("province", BeidouchongdriverApplication.getmChuxingLocation().getProvince()));
        		}
        		if(BeidouchongdriverApplication.getmChuxingLocation().getCity()!=null)
        		{
        			pairs.add(new BasicNameValuePair("city", BeidouchongdriverApplication.getmChuxingLocation().getCity()));
        		}
        		if(BeidouchongdriverApplication.getmChuxingLocation().getDistrict()!=null)
        		{
        			pairs.add(new BasicNameValuePair("district", BeidouchongdriverApplication.getmChuxingLocation().getDistrict()));
        		}
        	}
        }
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "driverregisterauth");
        
        doPost(context,url,pairs,callback);
        
    }
    
    
    /**
     * 
     * @param context
     * @param chepaicity 车牌城市
     * @param chepaicode 车牌号码
     * @param car_front_image 行驶证照片
     * @param car_back_image 行驶证照片
     * @param callback
     */
    public static void RegisterVehicle(Context context,String chepaicity,String chepaicode,String car_front_image, String car_back_image,StringCallback callback){
        // Sends the plate city and number, then the two licence photo values as text fields named
        // xingshizheng1 and xingshizheng2 rather than as file parts.
        String url;	      
         
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("cheliangdiqu", chepaicity));
        pairs.add(new BasicNameValuePair("chepaihao", chepaicode));
       
        pairs.add(new BasicNameValuePair("xingshizheng1", car_front_image));
        pairs.add(new BasicNameValuePair("xingshizheng2", car_back_image));
        
        url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "driverregistervehicle");
        
        doPost(context,url,pairs,callback);
        
    }
    
    public static void getAuthInfo(Context context,StringCallback callback){
   	 
    	// The list starts empty, so the posted body holds only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getauthinfo");
        
        doPost(context,url,pairs,callback);
        
    }
    
    public static void getFleetLists(Context context,int jigou_id,StringCallback callback){
      	 
    	// jigou_id is sent as decimal text, for example 12 as 12.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("jigou_id",String.valueOf(jigou_id)));
        
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getfleetlists");
        
        doPost(context,url,pairs,callback);
        
    }
    
    
   
    public static void getVehicleBrands(Context context ,StringCallback callback){
    	// Sends no fields of its own; the body holds only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getvehiclebrands");
        
        doPost(context,url,pairs,callback);

    }
    
    
    public static void getVehicleModels(Context context,String parent_id,StringCallback callback){      	 
        	
    	// parent_id is a String here and is passed through unchanged, so null stays null;
    	// getRegionLists takes an int for a field of the same name.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("parent_id",parent_id));
        
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getvehiclemodels");
        
        doPost(context,url,pairs,callback);
        
    }
    
    
    
    public static void getRegionLists(Context context,int parent_id,StringCallback callback){
    	 
    	// The int parent_id is sent as decimal text; 0 is sent as 0 with no special handling here.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("parent_id",String.valueOf(parent_id)));
        
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getregionlists");
        
        doPost(context,url,pairs,callback);
        
    }
    
    
    public static void getMessageLists(Context context,int page,StringCallback callback){

    	// page is sent as decimal text with no range check, so 0 or a negative number reaches the
    	// server as given.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("page",String.valueOf(page)));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "mymessagelists");
        
        doPost(context,url,pairs,callback);
    }
    
    public static void DeleteMessage(Context context,int messageId,StringCallback callback){

    	// Identifies the message by the field id; ReadMessage sends the same field and differs
    	// only in the final path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("id",String.valueOf(messageId)));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "deletemessage");
        
        doPost(context,url,pairs,callback);
    }

    public static void ReadMessage(Context context,int messageId,StringCallback callback){

    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // Same single id field as DeleteMessage, posted to readmessage instead.
        pairs.add(new BasicNameValuePair("id",String.valueOf(messageId)));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "readmessage");
        
        doPost(context,url,pairs,callback);
        
    }

    public static void Logout(Context context, StringCallback callback){ 	   
    	// Sends only the token. This method does not clear the token held by the application; a
    	// later call through doPost still reads whatever the application holds.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
       
    	  String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "logout");
    	  
    	  doPost(context,url,pairs,callback);
    }
    
    public static void getMessageCount(Context context, StringCallback callback){
    	// No fields besides the token; the count comes back in the response text passed to the
    	// callback.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getuserunreadmessagecount");
        
        doPost(context,url,pairs,callback);
    }

    public static void getCodeReg(Context context, String mobile,StringCallback callback){
    	// String.valueOf makes a null mobile arrive as the text null. getCode below builds the
    	// same field and differs only in its final path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
       	pairs.add(new BasicNameValuePair("mobile",String.valueOf(mobile)));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getregcode");
        
        doPost(context,url,pairs,callback);
    }

    
    public static void getCode(Context context, String mobile,StringCallback callback){
    	// Same mobile field as getCodeReg, posted to getdrivercode.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	 pairs.add(new BasicNameValuePair("mobile",String.valueOf(mobile)));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getdrivercode");
        
        doPost(context,url,pairs,callback);
    }

    public static void DoUpdateDeviceToken(Context context,String aliDevice,String device_token,String appversioncode,String appversionmane,StringCallback callback){
    	// Collects push identifiers, app version and device details in one request; context is
    	// used here to read the device details through AppUtils.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	// A null ali device id or device token is replaced by an empty string, so those two fields
    	// are always present with a non-null value; the version fields below get no such
    	// replacement.
    	pairs.add(new BasicNameValuePair("ali_device_id",aliDevice==null ? "" : aliDevice)); 
    	pairs.add(new BasicNameValuePair("device_token",device_token==null ? "" : device_token));  
        // platform and client are fixed texts, identical on every call.
        pairs.add(new BasicNameValuePair("platform","android"));
        pairs.add(new BasicNameValuePair("appversioncode",appversioncode));
        pairs.add(new BasicNameValuePair("appversionname",appversionmane));
    	pairs.add(new BasicNameValuePair("client","driver"));
        pairs.add(new BasicNameValuePair("imei",AppUtils.getIMEI(context)));
        // The field named imsi carries the value returned by AppUtils.getAndroidId.
        pairs.add(new BasicNameValuePair("imsi",AppUtils.getAndroidId(context)));
    	pairs.add(new BasicNameValuePair("mobilemodel",AppUtils.getMobileModel(context)));
    	pairs.add(new BasicNameValuePair("mac",AppUtils.getMacAddress(context)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "updatedevicetoken");
        
        doPost(context,url,pairs,callback);
    }

    public static void GetUserinfo(Context context, StringCallback callback){
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getuserinfo");
        
        doPost(context,url,pairs,callback);
    }
    
    public static void CheckDriverStatus(Context context, StringCallback callback){
    	// Sends only the token, under the Chuxing path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "CheckDriverStatus");
        
        doPost(context,url,pairs,callback);
    }
    
    /**
     *	检查
     * @param context
     * @param code
     * @param callback
     */
    public static void CheckCouponCode(Context context, String code,StringCallback callback){
    	 // The coupon code is passed through unchanged, so null stays null.
    	 List<NameValuePair> pairs = new ArrayList<NameValuePair>();
         pairs.add(new BasicNameValuePair("code", code));
         
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "CheckCouponCode");   
         
         doPost(context,url,pairs,callback);
    }
    
    public static void getUnfinishedOrderForDriver(Context context, StringCallback callback){
      
         // Sends only the token; the order details arrive through the callback.
         List<NameValuePair> pairs = new ArrayList<NameValuePair>();   
         
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getUnfinishedOrderForDriverV2");
      
         doPost(context,url,pairs,callback);   
         
     }
    
    /**
     * location must not be null, since every field reads from it. Number fields go through
     * String.valueOf and text fields are passed as given. For example, a latitude of 31.23 becomes
     * 31.23, but one of 0.0005 becomes 5.0E-4, because Double.toString switches to scientific
     * notation below 0.001.
     */
    public static void UpdateUserLocation(Context context,ChuxingLocation location, StringCallback call){  

    	        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        
                // istrace is sent as text through String.valueOf, like the other number fields
                // below.
                pairs.add(new BasicNameValuePair("istrace", String.valueOf(location.getIstrace())));
                pairs.add(new BasicNameValuePair("province", location.getProvince()));
                pairs.add(new BasicNameValuePair("city", location.getCity()));
                pairs.add(new BasicNameValuePair("district", location.getDistrict()));
                pairs.add(new BasicNameValuePair("address", location.getAddress()));
                pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
                pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
                pairs.add(new BasicNameValuePair("accuracy", String.valueOf(location.getAccuracy())));
                pairs.add(new BasicNameValuePair("altitude", String.valueOf(location.getAltitude())));
                pairs.add(new BasicNameValuePair("bearing", String.valueOf(location.getBearing())));
                pairs.add(new BasicNameValuePair("speed", String.valueOf(location.getSpeed())));
                pairs.add(new BasicNameValuePair("gpsaccuracystatus", String.valueOf(location.getGpsaccuracystatus())));
                // appversion is the fixed prefix Android_D_ followed by the version name, so a
                // version name of 2.1.0 gives Android_D_2.1.0.
                pairs.add(new BasicNameValuePair("appversion","Android_D_"+ AppUtils.getAppVersionName(context)));

                String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "updateuserlocationfordriver");
            
                doPost(context,url,pairs,call);
    }
    
    public static void YuzhiAccount(Context context, StringCallback call){  
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
         String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getmyaccount");
         
         doPost(context,url,pairs,call);
    }
    
    public static void ChangeDriverOnlineStatus(Context context,ChuxingLocation location,StringCallback call){
    	// Sends only the position, with no status value of its own; location must not be null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
  
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChangeDriverOnlineStatus");
        
        doPost(context,url,pairs,call);
    }

    public static void UpdateOnlineStatus(Context context,int is_foreground,ChuxingLocation location,StringCallback call){
    	// is_foreground is sent as decimal text, followed by the position; location must not be
    	// null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("is_foreground", String.valueOf(is_foreground)));
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
  
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "updateOnlineStatus");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void getChuxingOrderList(Context context,int page,int status,StringCallback call){
    	// page and status are both sent as decimal text in that order.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("page", String.valueOf(page)));
    	pairs.add(new BasicNameValuePair("status", String.valueOf(status)));    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getDriverOrderListsV3");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getCurrentOrderInfo(Context context,int orderid,StringCallback call){
    	// The int orderid is sent under the name order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getCurrentDriverOrderInfo");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getDriverXingchengInfo(Context context,StringCallback call){
    	// Sends only the token, under the Driver path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "get_xingcheng_info");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getCarpoolingOneOrderInfo(Context context,int orderid,StringCallback call){
    	// Sends only order_id, under the Driver path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "get_order_biz_type_2");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChangeCarpoolingOrderEndAddress(Context context,int orderid,ChuxingLocation location,StringCallback call){
    	// Fields carry an e prefix for the end point. endaddress receives location.getAddress()
    	// and eaddress receives location.getName(), the same pairing AddOrder uses. location must
    	// not be null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	pairs.add(new BasicNameValuePair("eprovince", location.getProvince()));
        pairs.add(new BasicNameValuePair("ecity", location.getCity()));
        pairs.add(new BasicNameValuePair("edistrict", location.getDistrict()));
        pairs.add(new BasicNameValuePair("endaddress", location.getAddress()));
        pairs.add(new BasicNameValuePair("eaddress", location.getName()));
        pairs.add(new BasicNameValuePair("elat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("elng", String.valueOf(location.getLng())));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "ChangeCarpoolingOrderEndAddress");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChangeCarpoolingOrderStartAddress(Context context,int orderid,ChuxingLocation location,StringCallback call){
    	// Mirrors the end-address call with an s prefix: startaddress gets getAddress() and
    	// saddress gets getName(). location must not be null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	pairs.add(new BasicNameValuePair("sprovince", location.getProvince()));
        pairs.add(new BasicNameValuePair("scity", location.getCity()));
        pairs.add(new BasicNameValuePair("sdistrict", location.getDistrict()));
        pairs.add(new BasicNameValuePair("startaddress", location.getAddress()));
        pairs.add(new BasicNameValuePair("saddress", location.getName()));
        pairs.add(new BasicNameValuePair("slat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("slng", String.valueOf(location.getLng())));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "ChangeCarpoolingOrderStartAddress");
        
        doPost(context,url,pairs,call);
    }
    
    
    
    public static void getOrderStatus(Context context,int orderid,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getOrderStatus");
        
        doPost(context,url,pairs,call);
    }
    
    public static void OrderSettlementList(Context context,int page,StringCallback call){
    	// page is sent as decimal text with no range check.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();    	   	   	
    	pairs.add(new BasicNameValuePair("page", String.valueOf(page))); 
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "OrderSettlementList");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChuxingHuluedingdan(Context context,int order_id,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChuxingHuluedingdan");
        
        doPost(context,url,pairs,call);
    }
    
    public static void VieOrder(Context context,int order_id,float amount,ChuxingLocation location,StringCallback call){
    	// amount is a float turned into text, so 25.5f becomes 25.5 and 30f becomes 30.0.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("amount", String.valueOf(amount)));
    	// With a null location, lat and lng are left out entirely rather than sent as empty
    	// values.
    	if(location!=null){

    		pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
    		pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
    	}
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "VieOrder");
        
        doPost(context,url,pairs,call);
    }

    public static void VieOrder(Context context,int order_id,float amount,StringCallback call){
    	// Builds the same request as the four-argument overload called with a null location:
    	// order_id and amount only.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "VieOrder");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getJiedanStauts(Context context,int order_id,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));  
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getJiedanStauts");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChuxingTijiaoTousu(Context context,int order_id,String content,StringCallback call){
    	// content is trimmed before sending, so "  late  " goes out as late. A null content throws
    	// NullPointerException here, before any request is made.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("content", content.trim()));    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "chuxing", "ordertousu");
        
        doPost(context,url,pairs,call);
    }

    public static void getChuxingConfig(Context context,StringCallback call){    	
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "chuxingconfigfordriver");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChuxingCancelOrder(Context context , StringCallback call,int order_id,String cancelreason){
    	// Takes the callback before order_id, unlike most methods here. cancelreason is passed as
    	// given, so null stays null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("cancelreason", cancelreason));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "chuxing", "ChuxingCancelOrderDriver");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChuxingCancelPincheOneOrder(Context context , StringCallback call,int order_id,String cancelreason){
    	// Same fields and argument order as ChuxingCancelOrder, posted to a different path.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("cancelreason", cancelreason));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChuxingCancelPincheOneOrder");
        
        doPost(context,url,pairs,call);
    }
    
    public static void TeltoUser(Context context,int order_id,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "TeltoUser");
        
        doPost(context,url,pairs,call);
    	
    }
    
    public static void ChangeOrderToArrivals(Context context,int order_id,ChuxingLocation location,StringCallback call){
    	// location must not be null. The same eight fields, in the same order, are sent by
    	// ChangeOrderToStart, ChangeOrderToFinished and the carpool finish call; only the path
    	// differs.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("province", location.getProvince()));
        pairs.add(new BasicNameValuePair("city", location.getCity()));
        pairs.add(new BasicNameValuePair("district", location.getDistrict()));
        pairs.add(new BasicNameValuePair("address", location.getAddress()));
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
        pairs.add(new BasicNameValuePair("name", location.getName()));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChangeOrderToArrivals");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void ChangeOrderToStart(Context context,int order_id,ChuxingLocation location,StringCallback call){
    	// Same fields as ChangeOrderToArrivals, posted to ChangeOrderToStart.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("province", location.getProvince()));
        pairs.add(new BasicNameValuePair("city", location.getCity()));
        pairs.add(new BasicNameValuePair("district", location.getDistrict()));
        pairs.add(new BasicNameValuePair("address", location.getAddress()));
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
        pairs.add(new BasicNameValuePair("name", location.getName()));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChangeOrderToStart");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ChangeOrderToFinished(Context context,int order_id,ChuxingLocation location,StringCallback call){
    	// Same fields as ChangeOrderToArrivals, posted to ChangeOrderToFinished.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("province", location.getProvince()));
        pairs.add(new BasicNameValuePair("city", location.getCity()));
        pairs.add(new BasicNameValuePair("district", location.getDistrict()));
        pairs.add(new BasicNameValuePair("address", location.getAddress()));
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
        pairs.add(new BasicNameValuePair("name", location.getName()));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ChangeOrderToFinished");
        
        doPost(context,url,pairs,call);
    }
    
    /**
     * location must not be null. The same fields as ChangeOrderToFinished, for a carpool order.
     */
    public static void ChangeCarpoolingOrderToFinished(Context context,int order_id,ChuxingLocation location,StringCallback call){
    	// Differs from ChangeOrderToFinished only in the Driver path segment.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("province", location.getProvince()));
        pairs.add(new BasicNameValuePair("city", location.getCity()));
        pairs.add(new BasicNameValuePair("district", location.getDistrict()));
        pairs.add(new BasicNameValuePair("address", location.getAddress()));
        pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
        pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));
        pairs.add(new BasicNameValuePair("name", location.getName()));
        
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "ChangeCarpoolingOrderToFinished");
        
        doPost(context,url,pairs,call);
    }
    
    public static void DriverConfirmFee(Context context,int order_id,String totalamount,StringCallback call){
    	// totalamount is passed as the caller's text, unchanged.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("totalamount", totalamount));
    	// The four extra fee fields are always sent as the text 0, whatever the caller passes.
    	pairs.add(new BasicNameValuePair("tingchefee", String.valueOf(0)));
    	pairs.add(new BasicNameValuePair("xichefee", String.valueOf(0)));
    	pairs.add(new BasicNameValuePair("guolufee", String.valueOf(0)));
    	pairs.add(new BasicNameValuePair("qitafee", String.valueOf(0)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "DriverConfirmFee");
        
        doPost(context,url,pairs,call);
    }
    
    public static void order_cash_pay(Context context,int order_id,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "order_cash_pay");
        
        doPost(context,url,pairs,call);
    }
    
    public static void order_pay_online(Context context,int order_id,StringCallback call){
    	// Sends only order_id, to a different endpoint than the cash payment call.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "order_pay_online");
        
        doPost(context,url,pairs,call);
    }

    public static void getSinlePendingOrder(Context context,ChuxingLocation location,StringCallback call){
    	// location must not be null; only its coordinates are sent.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
    	pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));	
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getSinlePendingOrder");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void getPushOrderInfo(Context context,ChuxingLocation location,int orderid,StringCallback call){
    	// Coordinates come first, then order_id; location must not be null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
    	pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));	
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));	
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getPushOrderInfo");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void getOrderInfoWithLocation(Context context,int orderid,double lat,double lng,StringCallback call){
    	// Takes raw coordinates instead of a location object, so it needs no null check; each
    	// double is turned into text the same way as the other lat and lng fields.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));
    	pairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
    	pairs.add(new BasicNameValuePair("lng", String.valueOf(lng)));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getOrderInfoWithLocation");
    	
    	doPost(context,url,pairs,call);
    }
    
    public static void getAssignOrderInfo(Context context,ChuxingLocation location,int orderid,StringCallback call){
    	// Same fields as getPushOrderInfo, posted to getAssignOrderInfo.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
    	pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));	
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));	
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getAssignOrderInfo");
        
        doPost(context,url,pairs,call);
    }
    
    public static void ConfirmAssignOrder(Context context,int orderid,float amount,StringCallback call){
    	// amount is a float turned into text, for example 12f as 12.0.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(orderid)));	
    	pairs.add(new BasicNameValuePair("amount", String.valueOf(amount)));	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "ConfirmAssignOrder");
        
        doPost(context,url,pairs,call);
    }
    
    public static void CancelAssignOrder(Context context , StringCallback call,int order_id,String cancelreason){
    	// Same fields and argument order as ChuxingCancelOrder.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("cancelreason", cancelreason));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "chuxing", "CancelAssignOrder");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getPendingOrder(Context context,ChuxingLocation location,StringCallback call){
    	// location must not be null; only its coordinates are sent.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("lat", String.valueOf(location.getLat())));
    	pairs.add(new BasicNameValuePair("lng", String.valueOf(location.getLng())));	
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "getPendingOrder");
        
        doPost(context,url,pairs,call);
    }
    

    public static void getChuxingOrderPayInfo(Context context,int order_id,int payment_id,StringCallback call){
    	// Both ids are sent as decimal text.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	pairs.add(new BasicNameValuePair("payment_id", String.valueOf(payment_id)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "chuxing", "getJiesuanPayInfo");
        
        doPost(context,url,pairs,call);
    }
    
    public static void recharge(Context context,int payment_id,float amount,StringCallback call){
    	// amount is a float turned into text, for example 100f as 100.0, and it is sent before
    	// payment_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("amount", String.valueOf(amount)));
    	pairs.add(new BasicNameValuePair("payment_id", String.valueOf(payment_id)));
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "chuxing", "recharge");
        
        doPost(context,url,pairs,call);
    }
    
    public static void OrderFukuantixing(Context context,int order_id,StringCallback call){
    	// Sends only order_id.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("order_id", String.valueOf(order_id)));
    	   	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "OrderFukuantixing");
        
        doPost(context,url,pairs,call);
    }

    public static void getWithdrawalInfo(Context context,StringCallback call){
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "getwithdrawalinfo");
        
        doPost(context,url,pairs,call);
    }
    
    public static void AddBankAccount(Context context,String mobile,String code,String xingming,String shenfenzheng,String openid,StringCallback call){
    	// mobile, code and xingming go through String.valueOf, so a null among them becomes the
    	// text null; shenfenzheng and openid stay null when null.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("mobile",String.valueOf(mobile)));
        pairs.add(new BasicNameValuePair("code",String.valueOf(code)));
        pairs.add(new BasicNameValuePair("xingming",String.valueOf(xingming)));
        pairs.add(new BasicNameValuePair("shenfenzheng",shenfenzheng));
        pairs.add(new BasicNameValuePair("openid",openid));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "addbankaccount");          
        
        doPost(context,url,pairs,call);
    }

    public static void DoSubmitWithdrawal(Context context,String amount,int account_id,StringCallback call){
    	// amount is the caller's text, unlike recharge, which takes a float; account_id is sent as
    	// decimal text.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("amount",amount));
        pairs.add(new BasicNameValuePair("account_id",String.valueOf(account_id)));
              
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "dosubmitwithdrawal");          
        
        doPost(context,url,pairs,call);
    }
    
    public static void FaceSign(Context context,String img,StringCallback call){
    	// The image is sent as a plain text value named img, not as a file part.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("img", img));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "User", "facecheck");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getVersion(Context context, StringCallback call){
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "getdriverversion");
        
        doPost(context,url,pairs,call);
    }
    
    public static void AddOrder(Context context, OrderAddress pickup, OrderAddress dest, String mobile, String amount, String time, StringCallback callback){
    	// pickup and dest must not be null. Each address yields seven fields, s-prefixed for
    	// pickup and e-prefixed for destination. getName() goes to saddress or eaddress, and
    	// getAddress() goes to startaddress or endaddress.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("mobile",mobile));
    	pairs.add(new BasicNameValuePair("amount", amount));
    	pairs.add(new BasicNameValuePair("order_time",time));
    	pairs.add(new BasicNameValuePair("sprovince",pickup.getProvince()));
        pairs.add(new BasicNameValuePair("scity",pickup.getCity()));
        pairs.add(new BasicNameValuePair("sdistrict",pickup.getDistrict()));
        pairs.add(new BasicNameValuePair("saddress", pickup.getName()));
        pairs.add(new BasicNameValuePair("startaddress", pickup.getAddress()));
        // Coordinates go through String.valueOf, so the same rule as elsewhere applies: values
        // below 0.001 in magnitude appear in scientific notation.
        pairs.add(new BasicNameValuePair("slat", String.valueOf(pickup.getLat())));
        pairs.add(new BasicNameValuePair("slng",String.valueOf(pickup.getLng())));
        pairs.add(new BasicNameValuePair("eprovince",dest.getProvince()));
        pairs.add(new BasicNameValuePair("ecity", dest.getCity()));
        pairs.add(new BasicNameValuePair("edistrict", dest.getDistrict()));
        pairs.add(new BasicNameValuePair("eaddress", dest.getName()));
        pairs.add(new BasicNameValuePair("endaddress",dest.getAddress()));
        pairs.add(new BasicNameValuePair("elat",String.valueOf(dest.getLat())));
        pairs.add(new BasicNameValuePair("elng",String.valueOf(dest.getLng())));
        String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "create_order");          
        
        doPost(context,url,pairs,callback);
    }
    
    
    public static void getCity(Context context, StringCallback call){
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "App", "regions");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void getDriverQrcode(Context context, StringCallback call){
    	// Sends only the token.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "get_driver_qrcode");
        
        doPost(context,url,pairs,call);
    }
    
    /**
     * page is sent as decimal text.
     */
    public static void getVerifyOrderLists(Context context, String mobile,int page,StringCallback call){
    	// mobile is passed as given, so null stays null, unlike the calls that wrap mobile in
    	// String.valueOf.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("mobile",mobile));
	pairs.add(new BasicNameValuePair("page",String.valueOf(page)));
    String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "get_verify_order_lists");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getOrderAddressLists(Context context, int page,StringCallback call){
    	// page is sent as decimal text with no range check.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	pairs.add(new BasicNameValuePair("page",String.valueOf(page)));
    String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "get_order_end_address_lists");
        
        doPost(context,url,pairs,call);
    }
    
    
    public static void VerifyOrderByAddress(Context context, OrderAddress address,StringCallback call){
    	// address must not be null. The field names carry no s or e prefix here: name receives
    	// getName() and address receives getAddress().
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("province",address.getProvince()));
    	pairs.add(new BasicNameValuePair("city",address.getCity()));
    	pairs.add(new BasicNameValuePair("district",address.getDistrict()));
    	pairs.add(new BasicNameValuePair("name",address.getName()));
    	pairs.add(new BasicNameValuePair("address",address.getAddress()));
    	pairs.add(new BasicNameValuePair("lat",String.valueOf(address.getLat())));
    	pairs.add(new BasicNameValuePair("lng",String.valueOf(address.getLng())));
    String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "verify_end_address");
        
        doPost(context,url,pairs,call);
    }
    
    public static void getUserVerifyStatus(Context context, int order_id, StringCallback call){
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	// Sends only order_id.
    	pairs.add(new BasicNameValuePair("order_id",String.valueOf(order_id)));
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Chuxing", "get_user_verify_status");
        
        doPost(context,url,pairs,call);
    }
    /**
     * 更新聊天登录状态
     * @param context
     * @param imusername
     * @param callback
     */
    public static void updateChatLogin(Context context,String imusername,StringCallback callback)
    {
    	// The chat user name is passed as given under im_username.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("im_username",imusername));
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Im", "updateChatLogin");
        
        doPost(context,url,pairs,callback);
    }
    
    
    public static void getUserChatInfo(Context context,String imusername,StringCallback callback)
    {
    	// Same single field as updateChatLogin, posted to getUserChatInfo.
    	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    	pairs.add(new BasicNameValuePair("im_username",imusername));
    	
    	String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Im", "getUserChatInfo");
        
        doPost(context,url,pairs,callback);
    }
    
    public static void read_message(Context context,String toUserAccount,StringCallback callback){
		// The field name ToUserAccount keeps its capital letters exactly as written.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("ToUserAccount", toUserAccount));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Im", "read_message");
		
		doPost(context,url,pairs,callback);
	}  
    
    
    /**
     * Both values are sent as decimal text.
     */
    public static void update_driver_setting_biz_type_1(Context context,int pushStatus,int receiveReservation,StringCallback callback){
		// The push field name ends in _1, matching the final path segment; the biz_type_2 call
		// uses _2.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("receive_order_push_status_1", String.valueOf(pushStatus)));
		pairs.add(new BasicNameValuePair("receive_reservation", String.valueOf(receiveReservation)));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "driver", "update_driver_setting_biz_type_1");
		
		doPost(context,url,pairs,callback);
	}  
    
    /**
     * receiveReservation is sent under the same name as in the biz_type_1 call.
     */
    public static void update_driver_setting_biz_type_2(Context context,int pushStatus,int receiveReservation,StringCallback callback){
		// Same pattern as the biz_type_1 call, with the push field renamed to end in _2.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("receive_order_push_status_2", String.valueOf(pushStatus)));
		pairs.add(new BasicNameValuePair("receive_reservation", String.valueOf(receiveReservation)));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "driver", "update_driver_setting_biz_type_2");
		
		doPost(context,url,pairs,callback);
	}
    
    
    /**
     * 抢单接口预检查
     * @param context
     * @param lat
     * @param lng
     * @param callback
     */
    public static void ReceiveOrderCheck(Context context,double lat,double lng,StringCallback callback){
		// Both coordinates are sent as text through String.valueOf.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		pairs.add(new BasicNameValuePair("lng", String.valueOf(lng)));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "reveive_order_check");
		
		doPost(context,url,pairs,callback);
	}
    
    /**
     * 获取车辆列表
     * @param context
     * @param keyword
     * @param callback
     */
    public static void getTaxiLists(Context context,String keyword,StringCallback callback){
		// keyword is passed as given; null stays null and an empty string is sent as empty.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("keyword", keyword));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "vehicle_lists");
		
		doPost(context,url,pairs,callback);
	}
    public static void BindTaxiCarNumber(Context context,String carNumber,StringCallback callback){
		// The plate text is passed as given under car_number.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();        
		pairs.add(new BasicNameValuePair("car_number", carNumber));
		
		String url = String.format("https://api.ridehub.example/%s/%s/%s", "Api", "Driver", "bind_vehicle");
		
		doPost(context,url,pairs,callback);
	}
    
    
}
