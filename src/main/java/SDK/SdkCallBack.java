package SDK;

import android.util.Log;

import com.velrizo.sdk.common.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static bridge that turns each platform SDK callback into one JSON string for Lua. Every payload
 * copies the SDK's infos map and then sets "event" and "result" on top, so those two keys always
 * override same-named keys from the SDK.
 */
public class SdkCallBack {
	public static void initCallback(int code, String msg, Map<String,String> infos){
    	Log.d("init code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
    	// Codes 1 and 4 both report as a logout event, code 3 reports an extended login with
    	// userid and ticket, and code 5 sends nothing useful beyond the copied infos. Any other
    	// code is treated as the init result, where 0 means success.
    	switch(code){
    	case 1:
    		map.put("event", "logout");
    		map.put("result","Success");
    		break;
    	case 3://登陆成功
    		System.out.println("userid="+ infos.get("userid"));
			System.out.println("ticket="+ infos.get("ticket"));	
			map.put("event", "extendLogin");
			map.put("userid", infos.get("userid"));
			map.put("ticket", infos.get("ticket"));
			map.put("result", "Success");
			break;
    	case 4:
    		map.put("event", "logout");
    		map.put("result","Success");
    		break;
    	case 5:
    		break;
    	default:
    		boolean isGHome = SdkInterface.IsGHomePlatform();
		    map.put("hasSwitchAccount","true");
		    map.put("appId",SdkInterface.getAppid());
		    map.put("hasShareFunc", "true");
		    map.put("hasNotifaction", "true");
		    map.put("event", "initSDK");
		    map.put("SDKVersion", SdkInterface.SDKVersion);
		    map.put("hasWebPlatformUI", "false");
		    if (isGHome) {
		    	map.put("hasQuestionSubmit", "true");
		    }
    		// Only code 0 marks the SDK as initialised. GHomeInit relies on this flag to resend
    		// initSDK if the Lua side was not ready yet.
    		if(code == 0)
    		{
    			SdkInterface.setFinishedInit(true);
    			map.put("result", "Success");
    		}
    		else
    		{
    			map.put("result", "Failed");
    		}
    		break;
    	}
    	JSONObject jsonResult = new JSONObject(map);
    	// Init results are dropped until Lua reports it is ready. GHomeInit then rebuilds the
    	// success message, so a failed init that arrives before Lua is ready is never delivered.
    	if (SdkInterface.getFinishedLuaInit())
    	{
    		Tools.CallLua(jsonResult.toString());
    	}
    }
    
    public static void loginCallBack(int code, String msg, Map<String,String> infos){
    	Log.d("login code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        String result = "";
        map.put("event", "login");
    	if(code == 0){
    		System.out.println("userid="+ infos.get("userid"));
			System.out.println("ticket="+ infos.get("ticket"));
			result = "Success";
		}
		else if( code == Constants.ERROR_CODE_LOGIN_CANCEL ){
			result = "Cancel";
		}
		else
			result = "Failed";
    	map.put("result", result);
    	JSONObject jsonResult = new JSONObject(map);
    	Tools.CallLua(jsonResult.toString());
    }
    
   public static void switchAccountCallBack(int code, String msg,Map<String,String> infos){
    	Log.d("switchaccount code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        String result = "";
        map.put("event", "switchAccount");
    	if(code == 0){
			result = "Success";
		}
		else if( code == Constants.ERROR_CODE_LOGIN_CANCEL ){
			result = "Cancel";
		}
		else
			result = "Failed";
    	map.put("result", result);
    	JSONObject jsonResult = new JSONObject(map);
    	Tools.CallLua(jsonResult.toString());
    }
    
    public static void logoutCallBack(int code, String msg,Map<String,String> infos){
    	Log.d("logout code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        map.put("event", "logout");
        String result = "Failed";
    	if(code == 0){
			result = "Success";
		}
    	map.put("result", result);
    	JSONObject jsonResult = new JSONObject(map);
    	Tools.CallLua(jsonResult.toString());
    }
    
    public static void payCallBack(int code, String msg,Map<String,String> infos){
    	Log.d("pay code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        String result = "Failed";
        map.put("event", "pay");
    	if(code == 0){
			result = "Success";
		}
    	map.put("result", result);
    	JSONObject jsonResult = new JSONObject(map);
    	Tools.CallLua(jsonResult.toString());
    }
    
    public static void exitPageCallBack(int code, String msg, Map<String,String> infos)
    {
    	Log.d("code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        map.put("event", "exitPage");
        // Only -10869613 and 0 set a result. Any other code sends the event with no "result" key,
        // unless infos already held one.
        if(code == Constants.ERROR_OPERATION_NOT_SUPPORTED)
        {
        	map.put("result","NotSupported");
        }
        else if(code == 0)
        {
        	map.put("result", "Success");
        }
        JSONObject jsonResult = new JSONObject(map);
		Tools.CallLua(jsonResult.toString());
    }
    
    /**
     * On success the Lua payload is the SDK's "data" JSON itself with event and result added, not
     * the infos map. If "data" does not parse, the infos map is sent with the result "Faild".
     */
    public static void getAreaConfigCallBack(int code, String msg, Map<String,String> infos)
    {
    	Log.d("code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        map.put("event", "getAreaConfig");
        String result = "";
        if(code == 0)
        {
        	String data_config = infos.get("data");
        	try {
        		JSONObject data;
				data = new JSONObject(data_config);
				data.put("event", "getAreaConfig");
	    		data.put("result", "Success");
	    		result = data.toString();
			} catch (Exception e) {
				e.printStackTrace();
				map.put("result", "Faild");
	    		JSONObject jsonResult = new JSONObject(map);
				result = jsonResult.toString();
			}
    		
        }
        else {
        	map.put("result", "Faild");
    		JSONObject jsonResult = new JSONObject(map);
			result = jsonResult.toString();
		}
        Tools.CallLua(result);
    }
    
    public static void getProductfigCallBack(int code, String msg, Map<String,String> infos)
    {
    	Log.d("code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        map.put("event", "getProductConfig");
        String result = "";
        if(code == 0)
        {
        	String data_config = infos.get("data");
        	try {
        		JSONObject data;
				data = new JSONObject(data_config);
				data.put("event", "getProductConfig");
	    		data.put("result", "Success");
	    		result = data.toString();
			} catch (Exception e) {
				e.printStackTrace();
				map.put("result", "Faild");
	    		JSONObject jsonResult = new JSONObject(map);
				result = jsonResult.toString();
			}
    		
        }
        else {
        	map.put("result", "Faild");
    		JSONObject jsonResult = new JSONObject(map);
			result = jsonResult.toString();
		}
        Tools.CallLua(result);
    }
    
    public static void getTicketCallBack(int code, String msg, Map<String,String> infos)
    {
    	Log.d("code = ",code + "");
    	Log.d("message = ",msg);
    	Map<String, String> map = new HashMap<String, String>(infos);
        map.put("event", "getTicket");
        String result = "";
        if (code == 0)
        {
        	// The ticket is logged on both paths; a missing one is logged as "null".
        	Log.d("ticket = ",String.valueOf(infos.get("ticket")));
        	result = "Success";
        }
        else 
        {
        	Log.d("ticket = ",String.valueOf(infos.get("ticket")));
        	result = "Faild";
		}
        map.put("result", result);
        JSONObject jsonResult = new JSONObject(map);
        Tools.CallLua(jsonResult.toString());
    }
}
