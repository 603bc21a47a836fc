/*
 * Home screen that routes taps and menu items to other screens, starts and stops a
 * location-tracking service, and offers two ways to leave. A GPS service is started in onCreate or
 * onResume once the AppPublic flags show a logged-in user with GPS enabled, and the gpsStarted
 * field keeps starts and stops paired. Each time, AppPublic.GPS_BAIDU picks BAIDU_SERVICE or
 * GPS_SERVICE. The back key hides the app behind a status-bar notification whose tap reopens this
 * activity, and onResume cancels that notification. Full exit, from a button or the menu, clears
 * the login fields, stops GPS, removes the notification and calls ExitApp.exit().
 */
package com.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.sydelor.Zxing.frmain_fwry_photo;
import com.search.frmain.frmain_fwry;
import com.search.frmain.frmain_jrtx;
import com.search.frmain.frmain_kaoqin;
import com.search.frmain.frmain_set;
import com.search.frmain.login;

public class MainActivity extends Activity {
	/**
	 * True only while this activity has a GPS service running; it stops onCreate and onResume from
	 * starting it twice and lets exit and onDestroy stop only what was started.
	 */
	private boolean gpsStarted   = false;
	private TextView tv;
	/**
	 * Non-null only between showNotification and the next cancel, so a null check tells whether a
	 * notification is posted.
	 */
	private NotificationManager nm = null;//通知管理
    /**
     * The same id is used for notify and cancel, so each new notification replaces the previous
     * one.
     */
    private int notification_id = 1;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //无标题栏
      	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        // Registers this instance in shared state and in the ExitApp list so exit() can close it
        // along with the other activities.
        AppPublic.mainwindow = this;
        ExitApp.getInstance().addActivity(this); 
        tv = (TextView)findViewById(R.id.main_info);
        tv.setText("欢迎选择示例...");
        Init_System();
        // Tracking starts only when GPS is enabled, a user is logged in and no service is running
        // yet; a launch before login skips this, and onResume starts it after login.
        if(AppPublic.Login_GPS&&!gpsStarted&&AppPublic.Login_IsLogin){
        	if(AppPublic.GPS_BAIDU){
        	      startgps_baidu();
            }else{
        	      startService(new Intent(this,GPS_SERVICE.class));
            }
        	gpsStarted = true;
        }
  } 
    //初始化系统
    private void Init_System(){
      //系统参数文件
        String APPSETTING_NAME = "altalia_setting";
        SharedPreferences setting = this.getSharedPreferences(APPSETTING_NAME, Context.MODE_PRIVATE);
        Editor edit = setting.edit();
    	// The two keys decide the path: an empty set_zoom with set_init "N" writes every default;
    	// a present set_zoom with set_init "N" only marks init done; set_init already "Y" writes
    	// nothing, even if set_zoom is empty.
    	String s = setting.getString("set_zoom", "");
    	if(s.equals("")){
    		if(setting.getString("set_init", "N").equals("N")){
	    		  edit.putString("set_zoom","75");
	    		  edit.putString("set_gps","BAIDU");
	    		  edit.putString("set_jsdz","Y");
	    		  edit.putString("set_jstz","Y");	    		  
	    		  edit.putString("set_init","Y");
	    		  // These values are stored with putInt and putLong, so readers must use getInt
	    		  // and getLong for these keys, or the typed get throws ClassCastException.
	    		  edit.putInt("set_gps_timer",2);
	    		  edit.putLong("set_lat", 1000);
	    		  edit.putLong("set_lng", 1000);
	    		  // commit writes synchronously, so the defaults are on disk before onCreate goes
	    		  // on.
	    		  edit.commit();
    		}
    	}else{
    		if(setting.getString("set_init", "N").equals("N")){
    			edit.putString("set_init","Y");
    			edit.commit();
    		}
    	}
    }
    public void onMain_Click(View v){
    	Intent  intent = new Intent();
    	// The target screen is picked from the clicked view's id; an id without a case starts
    	// nothing.
    	switch(v.getId()){
    	case R.id.img_main_khgl:      //企业管理
    		  // Login is required here; without it the login screen opens instead of the requested
    		  // one.
    		  if(AppPublic.Login_IsLogin){
    			  intent.setClass(this,frmain_fwry.class);
    			  startActivity(intent);
    		  }else{
    			  intent.setClass(this,login.class);
    			  startActivity(intent);
    		  }
    		  break;
    	case R.id.img_main_jrtx:      //今日提醒
    		  intent.setClass(this,frmain_jrtx.class);
			  startActivity(intent);
    		  break;
    	case R.id.img_main_tqcx:
    		  intent.setClass(this,frmain_fwry_photo.class);
			  startActivity(intent);
    		  break;
    	case R.id.img_main_kdcx:      //考勤查询
    		  // The same login gate as company management: attendance opens only for a logged-in
    		  // user.
    		  if(AppPublic.Login_IsLogin){
    			  intent.setClass(this,frmain_kaoqin.class);
    			  startActivity(intent);
    		  }else{
    			  intent.setClass(this,login.class);
    			  startActivity(intent);
    		  }
    		  
    		  break;
    	case R.id.img_main_xtsz:      //系统设置
 			  intent.setClass(this,frmain_set.class);
			  startActivity(intent);
    		  break;
    	case R.id.img_main_reset:      //重新登录
 			  intent.setClass(this,login.class);
			  startActivity(intent);
    		  break;        
    	}  
    }
    @Override  
    //接收其他窗口传回的数据
    protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
    	  // The returned data URI is shown as a toast; requestCode and resultCode are not checked.
    	  Toast.makeText(this,data.getDataString(), Toast.LENGTH_LONG).show(); 
    }

    /**
     * Full exit handler; the menu's close item runs the same steps.
     */
    public  void onClose(View v){
    	   OnClickListener lsn=new OnClickListener(){
  	        @Override
  	        public void onClick(DialogInterface dialog, int which){
  			    // BUTTON2 is the negative button, so only the positive "continue exit" choice gets
  			    // past this check.
  			    if (which != Dialog.BUTTON2) {
	  			    AppPublic.Login_IsLogin = false;
	  			    AppPublic.Login_UserID = "";
	  			  //如果GPS启动正关闭GPS服务
	  				if(AppPublic.Login_GPS&&gpsStarted){
	  				          //显示正在关闭GPS
	  				          Toast.makeText(MainActivity.this,"正在关闭GPS服务",Toast.LENGTH_LONG).show();
	  						  if(AppPublic.GPS_BAIDU){
	  						      stopgps_baidu();
	  			            }else{
								  stopService(new Intent(MainActivity.this,GPS_SERVICE.class));
	  			            }
							  gpsStarted = false;
					}
					// Removes any notification left from hiding the app, so it cannot reopen the
					// app after exit.
					if(nm!=null){
						nm.cancel(notification_id);
				        nm = null;
					}
	  			  Toast.makeText(MainActivity.this,"正在关闭应用程序",Toast.LENGTH_LONG).show();
	  		      // Runs after the cleanup above, so login state and services are already cleared
	  		      // when the activities close.
	  		      ExitApp.getInstance().exit();
  			    }
  			}
  		 };
  	 		//弹出确认退出窗口
  	 		new AlertDialog.Builder(this)
  	 			.setMessage("是否彻底退出示例企业管理系统?" ) 
  			 	.setPositiveButton("	继续退出	", lsn)
  			 	.setNegativeButton("	取消 	",lsn).create().show();
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
            boolean processed=false;  
            // Back is consumed here, so the default finish never runs; the dialog decides instead.
            if(keyCode == KeyEvent.KEYCODE_BACK){  
                    OnClickListener lsn=new OnClickListener(){
  	        @Override
  	        public void onClick(DialogInterface dialog, int which){
  			    // The positive "hide" choice posts a notification and shows the home screen while
  			    // this activity stays alive, so its services keep running.
  			    if (which != Dialog.BUTTON2) {
	  			  //显示通知信息并回到桌面
                  showNotification(R.drawable.h002,"示例手机客户端", "示例软件", "专业家电软件，您的随身好伙伴，服务咨询热线：400-000-0000，官方网站:www.sample.example");
	  			  Intent i = new Intent(Intent.ACTION_MAIN);
	  			  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  			  i.addCategory(Intent.CATEGORY_HOME);
	  			  startActivity(i);
  			    }
  			}
  		  };
  	 		//弹出确认退出窗口
  	 		new AlertDialog.Builder(this)
  	 			.setMessage( getString(R.string.sure_exit)) 
  			 	.setPositiveButton("	隐藏	", lsn)
  			 	.setNegativeButton("	取消 	",lsn).create().show();
                processed=true;  
            }
            // processed is true for back, so only other keys reach the default handling.
            return processed||super.onKeyDown(keyCode, event);  
    }  
    //显示通知
    public void showNotification(int iconId,String Tick_Txt,String Content_Title,String Content_Txt) {    
  	  
          // Get a reference to the NotificationManager    
          String ns = Context.NOTIFICATION_SERVICE;    
          // Kept in the field so onResume and both exit paths can cancel this same notification.
          nm = (NotificationManager) this.getSystemService(ns);    
          // Instantiate the Notification    
          int icon = iconId;    
          CharSequence tickerText = Tick_Txt;    
          long when = System.currentTimeMillis();    
          
          CharSequence contentTitle = Content_Title;  
          CharSequence contentText = Content_Txt;    
          // Define the Notification's expanded message and Intent    
          Intent notificationIntent = new Intent(this, MainActivity.class);    
          // Tapping the notification starts MainActivity, whose onResume then cancels the
          // notification; the request code and flags are both 0.
          PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);    
          Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();               
         
          // Pass the Notification to the NotificationManager to    
          // record it and it's associated intent, then it will be    
          // displayed in the status bar    
          nm.notify(notification_id, notification); 
    }
    @Override
    protected void onResume() {
          super.onResume();
          // Repeats the onCreate check so GPS starts when the user returns here after logging in.
          // gpsStarted prevents a second start.
          if(AppPublic.Login_GPS&&!gpsStarted&&AppPublic.Login_IsLogin){
          	if(AppPublic.GPS_BAIDU){
          	      startgps_baidu();
              }else{
          	      startService(new Intent(this,GPS_SERVICE.class));
              }
          	gpsStarted = true;
          }
          //隐藏通知栏
          if(nm!=null){
        	     nm.cancel(notification_id);
                 nm = null;
          }
          //显示广告信息
          if(AppPublic.Login_guanggao_info!=null){
	          if(AppPublic.Login_guanggao_info.length>0){
	        	  Show_Guanggao();
	          }
          }else{
        	  AppPublic.Exists_Intel();
          }      
    }
    //切换广告显示信息
    private void Show_Guanggao(){
    	// A negative index turns rotation off. Otherwise the index walks the array and wraps: with
    	// three entries and index 2, entry 2 is shown and the index becomes 0, so the next resume
    	// shows entry 0.
    	if(AppPublic.guanggao_show_index>=0){
			tv.setText(AppPublic.Login_guanggao_info[AppPublic.guanggao_show_index]);
			if(AppPublic.guanggao_show_index==(AppPublic.Login_guanggao_info.length-1)){
	    		AppPublic.guanggao_show_index = 0; 
	    	}else{
	    		AppPublic.guanggao_show_index++;
	    	}
		} 
    }
    @Override
    protected void onDestroy() {
         super.onDestroy();
         // The service is stopped only while all three conditions hold; unlike the exit paths,
         // this one also needs Login_IsLogin.
         if(AppPublic.Login_GPS&&gpsStarted&&AppPublic.Login_IsLogin){
        	if(AppPublic.GPS_BAIDU){
      	          stopgps_baidu();
         }else{
      	          stopService(new Intent(this,GPS_SERVICE.class));
         }
    	     gpsStarted = false;
         }
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
        Intent  intent = new Intent();
		switch (item.getItemId()) {
		case R.id.main_menu_reset:
			intent.setClass(this,login.class);
			startActivity(intent);
			return true;
		case R.id.main_menu_reg:
			intent.setClass(this,about_reg.class);
			startActivity(intent);
			return true;	
		case R.id.main_menu_set:
			intent.setClass(this,frmain_set.class);
			startActivity(intent);
			return true;
		case R.id.main_menu_about:
			
			intent.setClass(this,about_us.class);
			startActivity(intent);
			return true;
		case R.id.main_menu_help:
			Bundle bundle = new Bundle();
			// mywebview receives the help page address and the title in the "url" and "title"
			// extras.
			bundle.putString("url", AppPublic.Login_webservice_help);
			bundle.putString("title", "使用说明");
			intent.putExtras(bundle);
			intent.setClass(this,mywebview.class);
			startActivity(intent);
			return true;
		// The same confirm-and-exit steps as onClose, kept inline.
		case R.id.main_menu_close:
			OnClickListener lsn=new OnClickListener(){
	  	        @Override
	  	        public void onClick(DialogInterface dialog, int which){
	  			    if (which != Dialog.BUTTON2) {
		  			    AppPublic.Login_IsLogin = false;
		  			    AppPublic.Login_UserID = "";
		  			  //如果GPS启动正关闭GPS服务
		  				if(AppPublic.Login_GPS&&gpsStarted){
		  				          //显示正在关闭GPS
		  				          Toast.makeText(MainActivity.this,"正在关闭GPS服务",Toast.LENGTH_LONG).show();
		  						  if(AppPublic.GPS_BAIDU){
		  						      stopgps_baidu();
		  			            }else{
								  stopService(new Intent(MainActivity.this,GPS_SERVICE.class));
		  			            }
								  gpsStarted = false;
						}
						if(nm!=null){
							nm.cancel(notification_id);
					        nm = null;
						}
					    Toast.makeText(MainActivity.this,"正在关闭应用程序",Toast.LENGTH_LONG).show();
		  		        ExitApp.getInstance().exit();
	  			    }
	  			}
	  		 };
	  	 		//弹出确认退出窗口
	  	 		new AlertDialog.Builder(this)
	  	 			.setMessage("是否彻底退出示例企业管理系统?" ) 
	  			 	.setPositiveButton("	继续退出	", lsn)
	  			 	.setNegativeButton("	取消 	",lsn).create().show();
			
			
			
			// Returns true at once; the exit itself runs later, from the dialog button.
			return true;
		
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Both helpers build an explicit Intent for BAIDU_SERVICE, so the stop reaches the same
	 * service the start launched.
	 */
	private void stopgps_baidu() {
	   // Define the Intent for calling the service  
	    Intent service = new Intent(this,BAIDU_SERVICE.class);  
	    stopService(service); 
	}  
	private void startgps_baidu(){
		// Define the Intent for calling the service  
	    Intent service = new Intent(this,BAIDU_SERVICE.class);  
	    startService(service); 
	}
}
