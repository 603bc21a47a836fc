/*
 * Wraps the operations of one SOAP 1.1 web service. Each public method mirrors one remote
 * operation: it builds a request element named after that operation, sends it to
 * AppPublic.app_webservice_Url with AppPublic.time_out, and turns the reply into a plain Java
 * value. The methods come in three shapes. List readers return the reply's child elements as a
 * trimmed String array, or null on any failure. Single-value calls return the reply's text,
 * falling back to an empty string, null or the exception message. One boolean call stores its
 * reply in AppPublic. Three methods write AppPublic fields; apart from those, nothing in this
 * class carries state from one call to the next, so it needs no call order.
 */
package com.search.frmain;

import com.search.AppPublic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class webservice_wddm_fwry 
{
	/**
	 * Used twice in every call: as the XML namespace of the request element, and, with the
	 * operation name appended directly, as the SOAPAction value. Editing it changes both at once.
	 * For example, GF_QIANGDAN_GET_INFO is sent with action NAMESPACE immediately followed by
	 * GF_QIANGDAN_GET_INFO.
	 */
	private static final String NAMESPACE = "http://www.webservice.example/";
	private SoapObject detail;
	
	private Vector<SoapObject> asSoapObjectVector(Object c) {
		return (Vector<SoapObject>) c;
	}
	/***
	 * 通过webservice获取签单任务
	 * @param djh
	 * @param ygbh
	 * @param fwlx
	 * @param fwfs
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] GF_QIANGDAN_GET_INFO(String djh,String ygbh,String fwlx,String fwfs) throws IOException, XmlPullParserException {
		// Collects the reply's children in order. result stays null until the whole reply has been
		// read, so any failure returns null, while a reply with no children gives an array of
		// length 0. Callers can tell failure from "no data" by null versus empty.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			// This string, not the Java method name, is what the server sees. It names the request
			// element and completes the SOAPAction, so it must match the remote operation exactly.
			String methodName = "GF_QIANGDAN_GET_INFO";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			// A fresh request and envelope are built on every call, so separate calls share
			// nothing but the AppPublic settings read below.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			// Properties are serialized in the order they are added, so djh, ygbh, fwlx, fwfs is
			// the element order the service receives.
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("fwlx", fwlx);
			Request.addProperty("fwfs", fwfs);
			
			
			// bodyOut must be set before call(), which serializes it. getResponse() only has
			// something to return once call() has parsed the reply.
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			// A new transport is created per call from the URL and timeout held in AppPublic at
			// this moment. Changing those fields affects the next call without recreating this
			// object.
			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			// Blocks until a reply arrives or the transport gives up. Network errors, timeouts and
			// XML parse errors thrown here are caught below, so the declared IOException and
			// XmlPullParserException never reach the caller.
			ht.call(NAMESPACE + methodName, envelope);
			// The cast expects the first body element to have child elements. A plain text reply
			// makes it throw ClassCastException, which also ends in the catch and returns null.
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				// Each child is converted with toString() and trimmed; for example, a text child "
				// A01 " becomes "A01". A child that is itself a structure yields the library's
				// composite text form rather than a single value.
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			// Sizing the array to list.size() lets toArray fill this array in place instead of
			// allocating a new one.
			result = new String[list.size()];  
			list.toArray(result);  
			return result;
		} catch (Exception ex) {
			// Reached only on failure, before result has been assigned, so null is what the caller
			// gets.
			return result;
		}
	}
	/***
	 * 通过webservice设置签单任务
	 * @param djh
	 * @param ygbh
	 * @param fwlx
	 * @param fwfs
	 * @param qdlx
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] GF_QIANGDAN_SET_INFO(String djh,String ygbh,String fwlx,String fwfs,String qdlx) throws IOException, XmlPullParserException {
		// Follows the same request-and-list steps as GF_QIANGDAN_GET_INFO, with a fifth value
		// qdlx.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "GF_QIANGDAN_SET_INFO";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("fwlx", fwlx);
			Request.addProperty("fwfs", fwfs);
			// qdlx is added last, so its element follows fwfs in the request body.
			Request.addProperty("qdlx", qdlx);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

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
			// Any failure, including a text-only reply that cannot be cast, returns null here.
			return result;
		}
	}
	
	public String Get_PS_AcceptList(String djh) throws IOException, XmlPullParserException
	{
		// The empty string is this method's failure value. A successful reply whose text is empty
		// returns the same thing.
		String result = "";
		try 
		{
			String methodName = "Get_PS_AcceptList";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// Kept as Object, so a plain text reply needs no cast; toString() on a simple value
			// gives its text. A null reply makes toString() throw, and the catch leaves result
			// empty.
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Returned on both paths, because the empty catch leaves result as it was.
		return result;
	}
	
	public String Set_PS_Accept(String djh,String dhzt,String dhqk,String dhwym,String lat,String lng) throws IOException, XmlPullParserException
	{
		// Sends the six values for one djh and returns the reply text, or "" if anything fails.
		String result = "";
		try 
		{
			String methodName = "Set_PS_Accept";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			Request.addProperty("dhzt", dhzt);
			Request.addProperty("dhqk", dhqk);
			Request.addProperty("dhwym", dhwym);
			Request.addProperty("lat", lat);
			// lat is written before lng here, while UpLoadImages_kaoqin adds lng first. Check the
			// order per operation when editing either method.
			Request.addProperty("lng", lng);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// A swallowed failure and an empty reply both arrive here as "".
		return result;
	}
	/***
	 * 通过单号获取派送信息
	 * @param djh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_PS_INFO(String djh) throws IOException, XmlPullParserException {
		// Returns the reply children as trimmed strings, or null on any failure; an empty array
		// means the reply had no children.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			// The remote operation is spelled Get_PS_Info, in mixed case, even though the Java
			// method is upper case. Only this string matters to the server.
			String methodName = "Get_PS_Info";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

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
			// result is still null at this point, so a failed lookup returns null.
			return result;
		}
		
	}

	/***
	 * 通过单据编号获取运输信息
	 * @param djh
	 * @param ygbh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_OA_INFO(String djh,String ygbh) throws IOException, XmlPullParserException {
		// Same list pattern with two inputs, djh then ygbh, in that element order.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			// Mixed-case remote name Get_OA_Info, again unlike the Java name.
			String methodName = "Get_OA_Info";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			Request.addProperty("ygbh", ygbh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// The cast to SoapObject is what makes a text-only reply fall through to the null
			// return.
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
	/***
	 * 通过单据号获取运输任务接收单信息,判断是否可以签收
	 * @param djh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Get_OA_AcceptList(String djh) throws IOException, XmlPullParserException
	{
		// Returns the reply text, or "" when the call or the conversion fails.
		String result = "";
		try 
		{
			String methodName = "Get_OA_AcceptList";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// Taken as Object, so either a text or a structured reply converts with toString().
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// "" is indistinguishable here from an empty reply text.
		return result;
	}
	
	/**
	 * Sends nine values in the order djlx, djh, xh, dqlc, spqk, pyjg, ygbh, ssgs, type, and
	 * returns the reply text; any failure yields "".
	 */
	public String Set_OA_Accept(String djlx, String djh, String xh,
			String dqlc, String spqk, String pyjg, String ygbh, String ssgs,
			String type) throws IOException, XmlPullParserException {
		String result = "";
		try 
		{
			String methodName = "Set_OA_Accept";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djlx", djlx);
			Request.addProperty("djh", djh);
			Request.addProperty("xh", xh);
			Request.addProperty("dqlc", dqlc);
			Request.addProperty("spqk", spqk);
			Request.addProperty("pyjg", pyjg);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("ssgs", ssgs);
			// The quoted names are the remote parameter names and must match exactly; the Java
			// parameter names can change freely.
			Request.addProperty("type", type);
			
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();
			
			// A null reply throws here and is swallowed, leaving result as "".
			result=detail.toString();
		} catch (Exception ex) {

		}
		return result;
	}
	/***
	 * 获取到期提醒信息
	 * @param userid
	 * @param wddm
	 * @param ygbh
	 * @param usertype
	 * @param jsdz
	 * @param jstz
	 * @param qftx
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_WD_JRTX(String userid,String wddm,String ygbh,String usertype,String jsdz,String jstz,String qftx) throws IOException, XmlPullParserException 
	{
		// Sends seven values and returns the reply children trimmed, or null on failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_WD_JRTX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("userid", userid);
			Request.addProperty("wddm", wddm);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("usertype", usertype);
			Request.addProperty("jsdz", jsdz);
			Request.addProperty("jstz", jstz);
			// qftx is the last of the seven elements; the order follows the addProperty calls
			// above.
			Request.addProperty("qftx", qftx);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// An empty reply gives a zero-length array rather than null.
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
	/***
	 * 增加客户信息
	 * @param khmc
	 * @param khdh
	 * @param khsj
	 * @param qq
	 * @param dz
	 * @param lxry
	 * @param bz
	 * @param ygbh
	 * @param wddm
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_WD_HYJL_NEW(String khmc,String khdh,String khsj,String qq,String dz,String lxry,String bz,String ygbh,String wddm) throws IOException, XmlPullParserException
	{
		// Sends nine values and returns the reply text, with "" on failure.
		String result = "";
		try 
		{
			String methodName = "Set_WD_HYJL_NEW";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("khmc", khmc);
			Request.addProperty("khdh", khdh);
			Request.addProperty("khsj", khsj);
			Request.addProperty("qq", qq);
			Request.addProperty("dz", dz);
			Request.addProperty("lxry", lxry);
			Request.addProperty("bz", bz);
			Request.addProperty("ygbh", ygbh);
			// wddm comes after ygbh and is the final element of the request.
			Request.addProperty("wddm", wddm);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// The empty catch means no error detail reaches the caller, only "".
		return result;
	}

	public String Get_WD_FWRY_UPDATA(String pgdh,String ygbh,String ygmc,String pgry,String usertype) throws IOException, XmlPullParserException
    {
		// Sends five values keyed by pgdh and returns the reply text, or "" when the call fails.
		String result = "";
		try 
		{
			String methodName = "Get_WD_FWRY_UPDATA";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("pgdh", pgdh);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("ygmc", ygmc);
			Request.addProperty("pgry", pgry);
			// usertype is the fifth and last element.
			Request.addProperty("usertype", usertype);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Same "" fallback as the other text methods without a message.
		return result;
		
    }
	
	/***
	 * 获取WD_服务人员信息
	 * @param wddm
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_WD_FWRY(String wddm) throws IOException, XmlPullParserException
    {
		// Besides returning the list, a successful call stores the same array in
		// AppPublic.arry_fwry, where other code can read it without calling again.
		ArrayList<String> list = new ArrayList<String>();
		String[] result = null;
		try 
		{
			String methodName = "Get_WD_FWRY";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("wddm", wddm);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// A text-only reply fails the cast and skips the store below.
			SoapObject detail = (SoapObject) envelope.getResponse();

			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// The shared field is written only after the array is complete. On failure the catch
			// returns null without touching it, so AppPublic.arry_fwry keeps whatever an earlier
			// call stored.
			AppPublic.arry_fwry=result;
			// Returns the stored reference, the very same array as result. A change a caller makes
			// to its elements is visible through AppPublic.arry_fwry too.
			return AppPublic.arry_fwry;
		} catch (Exception ex) {
			
			return result;
		}
    }
	/***
	 * 获取商品明细信息
	 * @param djh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_WD_SPMX(String djh) throws IOException, XmlPullParserException {
		// Looks up by djh alone and returns the reply children trimmed, or null on failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_WD_SPMX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("djh", djh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// Structured replies are expected; a single text value ends in the null return.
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
	/***
	 * 通过单号，用户id,用户类型获取维修信息
	 * @param wddm
	 * @param userid
	 * @param query
	 * @param type
	 * @param usertype
	 * @param ygbh
	 * @param etstarttime
	 * @param etendtime
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_WD_FWRY_WJSXX(String wddm,String userid,String query,String type,String usertype,String ygbh,String etstarttime,String etendtime) throws IOException, XmlPullParserException {
		// Sends eight filter values and returns the matching rows as trimmed strings, or null on
		// failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_WD_FWRY_WJSXX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("wddm", wddm);
			Request.addProperty("userid", userid);
			Request.addProperty("query", query);
			Request.addProperty("type", type);
			Request.addProperty("usertype", usertype);
			Request.addProperty("ygbh", ygbh);
			// The Java parameters etstarttime and etendtime go out under the element names
			// starttime and endtime. Renaming the Java parameters is harmless, but the quoted
			// names must stay.
			Request.addProperty("starttime", etstarttime);
			Request.addProperty("endtime", etendtime);
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// Zero matches produce an empty array, which differs from the null returned on
			// failure.
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
	/***
	 * 维修反馈
	 * @param pgdh
	 * @param snjh
	 * @param swjh
	 * @param wxcs
	 * @param wxjg
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_WD_FWRY_WCFK(String pgdh,String snjh,String swjh,String wxcs,String wxjg) throws IOException, XmlPullParserException
	{
		// Sends five values for one pgdh and returns the reply text, or "" on failure.
		String result = "";
		try 
		{
			String methodName = "Set_WD_FWRY_WCFK";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("pgdh", pgdh);
			Request.addProperty("snjh", snjh);
			Request.addProperty("swjh", swjh);
			Request.addProperty("wxcs", wxcs);
			// wxjg closes the element sequence, after wxcs.
			Request.addProperty("wxjg", wxjg);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Errors are swallowed, so "" is the only sign of failure.
		return result;
	}
	
	/***
	 * 未完成原因反馈
	 * @param pgdh
	 * @param wwyy
	 * @param wwyysm
	 * @param yyrq
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_WD_FWRY_YLFK(String pgdh,String wwyy,String wwyysm,String yyrq) throws IOException, XmlPullParserException
	{
		// Sends four values for one pgdh and returns the reply text, or "" if the call fails.
		String result = "";
		try 
		{
			String methodName = "Set_WD_FWRY_YLFK";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("pgdh", pgdh);
			Request.addProperty("wwyy", wwyy);
			Request.addProperty("wwyysm", wwyysm);
			// yyrq is sent as a string; its format is whatever the caller passes in.
			Request.addProperty("yyrq", yyrq);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		return result;
	}
	/***
	 * 返回维修未到原因
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Get_BM_WWCYYLB() throws IOException, XmlPullParserException
	{
		// Takes no input and returns the reply text, or "" on failure.
		String result = "";
		try 
		{
			String methodName = "Get_BM_WWCYYLB";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// No properties are added, so the request body carries only an empty Get_BM_WWCYYLB
			// element.
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// "" covers both a failed call and an empty reply.
		return result;
	}
	
	/***
	 * 上传图片
	 * @param images
	 * @param filename
	 * @param filetype
	 * @param memo
	 * @param pgdh
	 * @param ygbh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String UpLoadImages(String images,String filename,String filetype,String memo,String pgdh,String ygbh) throws IOException, XmlPullParserException
	{
		// Unlike most single-value methods, a failure returns the exception's message instead of
		// "". Callers therefore cannot treat every non-empty result as success, and getMessage()
		// can also be null when the exception carries no message.
		String result = "";
		try 
		{
			String methodName = "UpLoadImages";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("images", images);
			Request.addProperty("filename", filename);
			Request.addProperty("filetype", filetype);
			Request.addProperty("memo", memo);
			Request.addProperty("pgdh", pgdh);
			Request.addProperty("ygbh", ygbh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {
			// Replaces the "" default with the error text, so this method's failure value depends
			// on the exception caught.
			result=ex.getMessage();
		}
		return result;
	}
	/***
	 * 语音文件
	 * @param images
	 * @param filename
	 * @param filetype
	 * @param memo
	 * @param pgdh
	 * @param ygbh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String UpLoadRecord(String images,String filename,String filetype,String memo,String pgdh,String ygbh) throws IOException, XmlPullParserException
	{
		// Builds the same six-element request as UpLoadImages, including the images element for
		// the content; only the operation name differs.
		String result = "";
		try 
		{
			String methodName = "UpLoadRecord";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("images", images);
			Request.addProperty("filename", filename);
			Request.addProperty("filetype", filetype);
			Request.addProperty("memo", memo);
			Request.addProperty("pgdh", pgdh);
			// ygbh is the last element, matching the order used by UpLoadImages.
			Request.addProperty("ygbh", ygbh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {
			// As in UpLoadImages, failure returns the exception message, which may be null.
			result=ex.getMessage();
		}
		return result;
	}
	
	
	/***
	 * 通过登录用户信息获取员工编号，保存到AppPublic.Login_UserYGBH
	 * @param userid
	 * @param usertype
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public boolean Get_WD_FWRY_YGBH(String userid,String usertype) throws IOException, XmlPullParserException
	{
		// Starts as true and becomes false only in the catch. The return value therefore reports
		// whether the call and the write to AppPublic.Login_UserYGBH both completed.
		boolean result = true;
		try 
		{
			String methodName = "Get_WD_FWRY_YGBH";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("userid", userid);
			Request.addProperty("usertype", usertype);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// The reply text is trimmed before it is stored, which no other single-value method
			// does. A null reply makes toString() throw, so the method returns false and
			// Login_UserYGBH keeps its previous value.
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			AppPublic.Login_UserYGBH=detail.toString().trim();
		} catch (Exception ex) {
			// Any failure, from transport to conversion, is reported only through this false.
			result=false;
		}
		return result;
	}
	
	/***
	 * 信息接收
	 * @param pgdh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_WD_FWRY_XXJS(String pgdh) throws IOException, XmlPullParserException
	{
		// Sends one pgdh and returns the reply text, or "" on failure.
		String result = "";
		try 
		{
			String methodName = "Set_WD_FWRY_XXJS";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("pgdh", pgdh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// Read as Object, so a text reply converts directly.
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		return result;
	}
	/***
	 * 获取WD_仓库名称信息
	 * @param wddm
	 * @param userid
	 * @param ygbh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_SPGL_CKMC(String wddm,String userid,String ygbh) throws IOException, XmlPullParserException {
		// Sends three values and returns the reply children trimmed. A successful call also
		// replaces AppPublic.arry_ckbm.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_SPGL_CKMC";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("wddm", wddm);
			Request.addProperty("userid", userid);
			Request.addProperty("ygbh", ygbh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// As with Get_WD_FWRY, AppPublic.arry_ckbm is replaced only on success. The local
			// result returned next is the same array, so both references share its elements.
			AppPublic.arry_ckbm=result;
			return result;
		} catch (Exception ex) {
			// A failed call returns null and leaves AppPublic.arry_ckbm unchanged.
			return result;
		}
	}

	/***
	 * 初始化仓库商品信息
	 * @param ckbm
	 * @param query
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_SPGL_SPXX(String ckbm,String query) throws IOException, XmlPullParserException {
		// Sends ckbm and a query string and returns the reply children trimmed, or null on
		// failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_SPGL_SPXX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("ckbm", ckbm);
			// query is passed through unchanged; any matching rules belong to the service.
			Request.addProperty("query", query);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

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
	
	/***
	 * 设置销售订单信息
	 * @param hyid
	 * @param yhmc
	 * @param lxdh
	 * @param lxsj
	 * @param yhdz
	 * @param bz
	 * @param ygbh
	 * @param spxx
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_SPGL_XSDD(String hyid,String yhmc,String lxdh,String lxsj,String yhdz,String bz,String ygbh,String spxx) throws IOException, XmlPullParserException
	{
		// The failure value here is null, not the "" other text methods use, so callers need a
		// null check before using the result.
		String result = null;
		try 
		{
			String methodName = "Set_SPGL_XSDD";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("hyid", hyid);
			Request.addProperty("yhmc", yhmc);
			Request.addProperty("lxdh", lxdh);
			Request.addProperty("lxsj", lxsj);
			Request.addProperty("yhdz", yhdz);
			Request.addProperty("bz", bz);
			Request.addProperty("ygbh", ygbh);
			// spxx is sent as a single string value; any structure inside it must be built by the
			// caller.
			Request.addProperty("spxx", spxx);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Null on failure, otherwise the reply text.
		return result;
	}
	/***
	 * 获取会员信息
	 * @param wddm
	 * @param userid
	 * @param ygbh
	 * @param query
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_WD_HYXX(String wddm,String userid,String ygbh,String query) throws IOException, XmlPullParserException {
		// Sends four values and returns the reply children trimmed, or null on failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_WD_HYXX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("wddm", wddm);
			Request.addProperty("userid", userid);
			Request.addProperty("ygbh", ygbh);
			// query is the last element, after the three identifying values.
			Request.addProperty("query", query);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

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
	/***
	 * 追加客户跟进信息
	 * @param hyid
	 * @param gjlx
	 * @param gjzt
	 * @param gjmd
	 * @param gjqk
	 * @param gjxg
	 * @param xcgjrq
	 * @param ygbh
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String Set_KHGL_KHGJ(String hyid,String gjlx,String gjzt,String gjmd,String gjqk,String gjxg,String xcgjrq,String ygbh) throws IOException, XmlPullParserException
	{
		// Like Set_SPGL_XSDD, this starts from null, so a failed call returns null rather than "".
		String result = null;
		try 
		{
			String methodName = "Set_KHGL_KHGJ";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("hyid", hyid);
			Request.addProperty("gjlx", gjlx);
			Request.addProperty("gjzt", gjzt);
			Request.addProperty("gjmd", gjmd);
			Request.addProperty("gjqk", gjqk);
			Request.addProperty("gjxg", gjxg);
			Request.addProperty("xcgjrq", xcgjrq);
			// ygbh is the eighth and final element, after xcgjrq.
			Request.addProperty("ygbh", ygbh);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Either the reply text or the initial null.
		return result;
	}
	
	/***
	 * 通过会员id(编号),加载放款列表
	 * @param hyid
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_KHGL_FWNR(String hyid) throws IOException, XmlPullParserException {
		// Sends one hyid and returns the reply children trimmed, or null on failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_KHGL_FWNR";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("hyid", hyid);
			
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			// A text-only reply fails this cast and yields null.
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
	
	/***
	 * 通过会员id（编号）,名称等加载联系人员
	 * @param hyid
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_KHGL_LXRY(String hyid) throws IOException, XmlPullParserException {
		// Same single-hyid list lookup against a different remote operation.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_KHGL_LXRY";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("hyid", hyid);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// An empty reply gives a zero-length array, not null.
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
	
	/***
	 * 通过会员id（编号）,名称等加载客户跟进
	 * @param hyid
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] Get_KHGL_GJMX(String hyid) throws IOException, XmlPullParserException {
		// Sends hyid alone and returns the reply rows trimmed, or null on any failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			String methodName = "Get_KHGL_GJMX";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("hyid", hyid);
			
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// The array length equals the number of child elements in the reply.
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
	
	
	/***
	 * 上传文件，签到
	 * @param images
	 * @param filename
	 * @param filetype
	 * @param memo
	 * @param ygbh
	 * @param lng
	 * @param lat
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String UpLoadImages_kaoqin(String images,String filename,String filetype,String memo,String ygbh,String lng,String lat) throws IOException, XmlPullParserException
	{
		// Sends the file content with memo, ygbh and coordinates, and returns the reply text. On
		// failure it returns the exception message, which may be null.
		String result = "";
		try 
		{
			String methodName = "UpLoadImages_kaoqin";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("images", images);
			Request.addProperty("filename", filename);
			Request.addProperty("filetype", filetype);
			Request.addProperty("memo", memo);
			Request.addProperty("ygbh", ygbh);
			// lng is added before lat, the reverse of Set_PS_Accept.
			Request.addProperty("lng", lng);
			Request.addProperty("lat", lat);
			
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {
			// The error text replaces the "" default, as in the other upload methods.
			result=ex.getMessage();
		}
		return result;
	}
	
	/***
	 * 签到考核 获取员工名称
	 * @param gzbm
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String get_wangdian_kaohe_ygmc(String gzbm) throws IOException, XmlPullParserException
	{
		// Sends one gzbm and returns the reply text, or "" on failure.
		String result = "";
		try 
		{
			// The remote name starts with a capital G, while the Java method starts in lower case.
			String methodName = "Get_wangdian_kaohe_ygmc";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("gzbm", gzbm);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// A swallowed failure arrives as "".
		return result;
	}
	/***
	 * 签到考核 获取上月签到客户信息
	 * @param gzbm
	 * @param wddm
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String[] get_wangdian_kaohe_khmx(String gzbm,String wddm) throws IOException, XmlPullParserException 
	{
		// Sends gzbm and wddm and returns the reply children trimmed, or null on failure.
		ArrayList<String> list = new ArrayList<String>();
		
		String[] result = null;
		try {
			
			// Capitalized remote name, as with the other kaohe calls.
			String methodName = "Get_wangdian_kaohe_khmx";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("gzbm", gzbm);
			Request.addProperty("wddm", wddm);
			
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			SoapObject detail = (SoapObject) envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			for(int i=0;i<detail.getPropertyCount();i++){
				list.add(detail.getProperty(i).toString().trim()) ;
			}
			result = new String[list.size()];  
			list.toArray(result);  
			// No children gives an empty array, which differs from the null on failure.
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
	
	/***
	 * 签到考核 保存最终考核成绩
	 * @param gzbm
	 * @param ygbh
	 * @param khjg
	 * @param wddm
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String set_wangdian_kaohe_gzbm(String gzbm,String ygbh,String khjg,String wddm) throws IOException, XmlPullParserException
	{
		// Sends four values and returns the reply text, or "" when the call fails.
		String result = "";
		try 
		{
			
			// Remote name Set_wangdian_kaohe_gzbm, which differs from the Java method only by the
			// capital S.
			String methodName = "Set_wangdian_kaohe_gzbm";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("gzbm", gzbm);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("khjg", khjg);
			Request.addProperty("wddm", wddm);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {

		}
		// Failure and an empty reply both give "".
		return result;
	}

	/***
	 * 上传文件
	 * @param images
	 * @param filename
	 * @param filetype
	 * @param memo
	 * @param pgdh
	 * @param ygbh
	 * @param stype
	 * @param tablename
	 * @param tablecol
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String UpLoadImages_ALL(String images,String filename,String filetype,String memo,String pgdh,String ygbh,String stype,String tablename,String tablecol) throws IOException, XmlPullParserException
	{
		// Sends the six fields shared with UpLoadImages plus stype, tablename and tablecol, and
		// returns the reply text or the exception message.
		String result = "";
		try 
		{
			String methodName = "UpLoadImages_ALL";

			// 把信息，传递给相应的webservice的方法中
			SoapObject Request = new SoapObject(NAMESPACE, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			
			// 该方法需要传递的参数
			Request.addProperty("images", images);
			Request.addProperty("filename", filename);
			Request.addProperty("filetype", filetype);
			Request.addProperty("memo", memo);
			Request.addProperty("pgdh", pgdh);
			Request.addProperty("ygbh", ygbh);
			Request.addProperty("stype", stype);
			Request.addProperty("tablename", tablename);
			// stype, tablename and tablecol follow the six shared fields, so the first six
			// elements keep the same order as in UpLoadImages.
			Request.addProperty("tablecol", tablecol);
			
			envelope.bodyOut = Request;
			// 调用.NET写的WebService需要设置dotNet为true
			envelope.dotNet = true;

			KeepAliveHttpTransportSE ht = new KeepAliveHttpTransportSE(AppPublic.app_webservice_Url, AppPublic.time_out);

			ht.call(NAMESPACE + methodName, envelope);
			Object detail = envelope.getResponse();

			// 得到WebService中定义的方法的返回值,即对应的@return的值.
			result=detail.toString();
		} catch (Exception ex) {
			// As in the other upload methods, the caller receives the exception message, possibly
			// null, instead of "".
			result=ex.getMessage();
		}
		return result;
	}
}
