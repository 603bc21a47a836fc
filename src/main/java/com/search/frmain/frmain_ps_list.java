/*
 * Shows, in one text view, the accept list that webservice_wddm_fwry.Get_PS_AcceptList returns for
 * the "djh" extra of the launching intent. Close simply finishes the screen.
 */
package com.search.frmain;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altalia.hot.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class frmain_ps_list extends Activity
{	
    TextView et;
    private String s_djh="";
		
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmain_ps_list);
                              
        et=(TextView)this.findViewById(R.id.ps_list);
        try
        {
        	// If the intent has no extras, getExtras() returns null and the outer catch swallows
        	// the NullPointerException, so the text view keeps its layout content.
        	s_djh=this.getIntent().getExtras().getString("djh");	
        	try 
        	{
        	   showResult();
        	} 
        	catch (IOException e) 
        	{
				e.printStackTrace();
			} 
        	catch (XmlPullParserException e) 
			{
				e.printStackTrace();
			}        	
        }
        catch(Exception e)
        {
        	
        } 
    }
			
	public void onClose(View v) 
	{
		finish();
	}
	
	private void showResult() throws IOException, XmlPullParserException
	{
	    webservice_wddm_fwry ws=new webservice_wddm_fwry();
		et.setText(ws.Get_PS_AcceptList(s_djh));
	}
}
