package com.search.frmain;

import com.search.AppPublic;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Client for the sign-in service at AppPublic.Login_webservice_Url: sign-in, registration and the
 * advert lines. Built like webservice_wddm_fwry: one request per call, failures caught and turned
 * into the return value.
 */
public class webservice 
{
	private static final String NAMESPACE = "http://www.webservice.example/";

	/***
	 * 用户登录
	 * @param type
	 * @param user
	 * @param pwd
	 * @param deviceid
	 * @param simserial
	 * @return [2]有效天数 [3]地址类型 [4]企业服务地址 [5]网点代码 [6]用户类型 [7]用户名称 [8]提示信息 [9]1登录成功/0失败
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Login_Out(String type,String user,String pwd,String deviceid,String simserial) throws IOException, XmlPullParserException {
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Login_Out";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("type", type);
			Request.addProperty("user", user);
			Request.addProperty("pwd", pwd);
			Request.addProperty("deviceid", deviceid);
			Request.addProperty("simserial", simserial);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.Login_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
		} catch (Exception ex) {
			// login reads [8] and [9]: on failure the reason goes to [8] and [9] is "0".
			result = new String[10];
			for(int i=0;i<10;i++){
				result[i] = "";
			}
			result[8] = "登录失败:" + ex.getMessage();
			result[9] = "0";
		}
		return result;
	}

	/***
	 * 用户注册
	 * @param phone
	 * @param sim
	 * @param device
	 * @param ssgs
	 * @param dwmc
	 * @param wddm
	 * @param username
	 * @param usertype
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String userreg(String phone,String sim,String device,String ssgs,String dwmc,String wddm,String username,String usertype) throws IOException, XmlPullParserException
	{
		// Returns the reply text, or the exception message on failure.
		String result = "";
		try 
		{
			String methodName = "userreg";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("phone", phone);
			Request.addProperty("sim", sim);
			Request.addProperty("device", device);
			Request.addProperty("ssgs", ssgs);
			Request.addProperty("dwmc", dwmc);
			Request.addProperty("wddm", wddm);
			Request.addProperty("username", username);
			Request.addProperty("usertype", usertype);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.Login_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {
			result=ex.getMessage();
		}
		return result;
	}

	/***
	 * 获取广告信息
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_Guanggao() throws IOException, XmlPullParserException {
		// Returns null on failure, or one string per advert line.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_Guanggao";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.Login_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
}
