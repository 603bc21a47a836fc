/*
 * Runs a sample receipt screen that fills editable fields with demo data, connects to a Bluetooth
 * printer whose address arrives in the launching intent, and prints the fields as an ESC command
 * stream. onCreate starts the connection, then a worker thread that polls the link status and
 * reports the result through a handler to the title bar. Each press of the print button reads the
 * fields into the member values, builds the receipt with JQ_ESC_CMD and writes it through the same
 * JQ_BT_CTL. finish closes the connection.
 */
package com.altalia.print;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.zh.jqtek.JQ_BT_CTL;
import com.zh.jqtek.JQ_ESC_CMD;
import com.zh.jqtek.JQ_TYPE;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class print_bwsf extends Activity
{
	//打印数据编辑框
	private String   mClientName = null;
	private String   mClientTel = null;
	private String   mClothesID = null;
	private String   mGoodsName = null;
	private String   mGoodsColor = null;
	private String   mGoodsBrand = null;
	/**
	 * Charge amounts are filled only by DataUpdate, which parses them from the edit fields at each
	 * print.
	 */
	private double   mCharge = 0;
	private String   mSpecialDeal = null;
	private double   mExtraCharge = 0;
	private double   mDiscount = 0;
	
	/**
	 * Starts as a random value and goes up by one on each print that parses; it is a double, so
	 * String.valueOf prints it with a fraction, such as 42.0.
	 */
	private double   mSerialNum = 0; //流水号
	private Date     mCurrentDate = null; //日期
	
	String mBtAddress = null;
    /**
     * One connection object serves the status thread, the print listener and finish.
     */
    JQ_BT_CTL mBtManagement = null;
    MY_HANDLER mHandler = null; //更新消息句柄
    /**
     * Message codes sent from SUB_THREAD to MY_HANDLER; the handler tests only for BT_CONNECTED.
     */
    public final int BT_CONNECTED = 1; 
    public final int CONNECT_FAILED = 0; 

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView; only after that can its layout
		// be set with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.print_bwsf);		
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		TextView myBtn = (TextView)findViewById(R.id.title_left_text);
		myBtn.setText("示例小票");
		
		//数据初始化
	    InitPrintData();
	    
	    //获取连接地址
	    mBtAddress = getIntent().getStringExtra("PrinterBtAddress");
	    //打开蓝牙操作类
        mBtManagement = new JQ_BT_CTL();
        // The connect call is made here on the UI thread; SUB_THREAD then checks whether the link
        // came up.
        mBtManagement.bt_connect(mBtAddress);
        
        // The handler must exist before the thread starts, because the thread sends to mHandler as
        // soon as it sees a result.
        mHandler = new MY_HANDLER(this);
        
        //启动子线程
        SUB_THREAD SubThread = new SUB_THREAD();
        SubThread.start();
        
        //创建按钮
        Button myPrintBtn = (Button)findViewById(R.id.Print);
        //绑定按钮
  	    myPrintBtn.setOnClickListener(new myBtnClickListener());	    
	}
    
    //初始化打印界面信息
    private void InitPrintData()
    {
    	((EditText)findViewById(R.id.ClientName)).setText("张三");
    	((EditText)findViewById(R.id.ClientTel)).setText("13800000000");
    	((EditText)findViewById(R.id.ClientNum)).setText("A014301");
    	((EditText)findViewById(R.id.Goods)).setText("西服上衣");    	
    	((EditText)findViewById(R.id.GoodsColor)).setText("淡青");
    	((EditText)findViewById(R.id.GoodsBrand)).setText("大水");
    	((EditText)findViewById(R.id.Special)).setText("纤边");
    	((EditText)findViewById(R.id.SpecialPay)).setText("2.00");
    	((EditText)findViewById(R.id.WashPay)).setText("15.00");
    	((EditText)findViewById(R.id.Cut)).setText("0");
    	
    	//初始化流水号、日期    	
    	Random randNum = new Random(); //随机数类
    	// nextInt(1000000) gives 0 to 999999, so the first receipt's number is that value plus
    	// one.
    	mSerialNum = randNum.nextInt(1000000);
    	mCurrentDate = new Date(System.currentTimeMillis());
    }
    
    //数据更新
    private void DataUpdate()
    {
    	// The text fields are stored before the amounts are parsed, so a bad amount still leaves
    	// these values updated.
    	mClientName = ((EditText)findViewById(R.id.ClientName)).getText().toString();
    	mClientTel = ((EditText)findViewById(R.id.ClientTel)).getText().toString();
    	mClothesID = ((EditText)findViewById(R.id.ClientNum)).getText().toString();
    	mGoodsName = ((EditText)findViewById(R.id.Goods)).getText().toString();
    	mGoodsColor = ((EditText)findViewById(R.id.GoodsColor)).getText().toString();
    	mGoodsBrand = ((EditText)findViewById(R.id.GoodsBrand)).getText().toString();
    	mSpecialDeal = ((EditText)findViewById(R.id.Special)).getText().toString();
    	// Empty or non-numeric text throws NumberFormatException, which the click listener catches
    	// and then skips printing.
    	mCharge = Double.parseDouble( ((EditText)findViewById(R.id.WashPay)).getText().toString() );
    	mExtraCharge = Double.parseDouble( ((EditText)findViewById(R.id.SpecialPay)).getText().toString() );
    	mDiscount = Double.parseDouble( ((EditText)findViewById(R.id.Cut)).getText().toString() );
    	//生成新的流水号和打印日期
    	mSerialNum = mSerialNum + 1;
    	// The serial number and date change only after all three amounts have parsed.
    	mCurrentDate = new Date(System.currentTimeMillis());
    }
    
    //关闭或返回键断开连接
    public void finish() 
	{
    	// Disconnects before the activity closes; the Back key also goes through finish.
    	mBtManagement.bt_disconnect();
		super.finish();
	}
    
  	//更新消息句柄
    static class MY_HANDLER extends Handler
	{
    	/**
    	 * A weak reference keeps a pending message from holding the activity in memory.
    	 */
    	private WeakReference<Activity> mActivity;

    	MY_HANDLER(Activity activity){
    		this.mActivity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void handleMessage(Message msg) {
			// Any code other than BT_CONNECTED, including CONNECT_FAILED, shows the failure text.
			if(msg.what == ((print_bwsf)mActivity.get()).BT_CONNECTED){
				((TextView) mActivity.get().findViewById(R.id.title_right_text)).setText("连接成功");
			}			
			else
				((TextView) mActivity.get().findViewById(R.id.title_right_text)).setText("连接失败");
		}
		
	}
    
    
  //子线程：蓝牙连接测试
    private class SUB_THREAD extends Thread
	{
		@Override
		public void run() 
		{
			Message msg = new Message();
			// Polls up to five times, one second apart; a status of 2 counts as connected and ends
			// the thread early.
			for(int i=0;i<5;i++)
			{
			if(mBtManagement.bt_status_get() == 2){  //连接成功
				msg.what = BT_CONNECTED;
				mHandler.sendMessage(msg);
				return;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			}  //超过 5S，通讯异常
			// Reached only when no check saw status 2, about five seconds after start.
			msg.what = CONNECT_FAILED;
			mHandler.sendMessage(msg);
		}
		
	} 
    
  //打印按钮点击函数
  	private class myBtnClickListener implements View.OnClickListener
  	{
  		@Override
  		public void onClick(View v) 
  		{
  			//读取打印界面信息，金额不是数字时不打印
  			try {
  				// Reads the fields first, so the receipt always shows the values on screen at the
  				// moment of the press.
  				DataUpdate();
  			} catch (NumberFormatException e) {
  				Toast.makeText(print_bwsf.this, "请输入正确的金额...", Toast.LENGTH_LONG).show();
  				return;
  			}
  			//命令初始化
  			JQ_ESC_CMD EscCmd = new JQ_ESC_CMD();
  			// Holds the value returned by the last text call, which is passed to bt_write as the
  			// number of bytes to send.
  			int EscCmdLength;
  			
  			//打印机初始化
  			EscCmd.esc_init_printer();
  			
  			//打印空行
  			EscCmd.esc_enter();
  			
  			//打印洗衣连锁店名称
  			EscCmd.esc_text_print("   示例洗衣连锁\n");
  			//打印单据标题
  			EscCmd.esc_align_set(JQ_TYPE.MODE_ALIGN.ALIGN_CENTER);
  			EscCmd.esc_text_print("洗衣单\n");
  			EscCmd.esc_text_print("----------------------------\n");
  			EscCmd.esc_align_set(JQ_TYPE.MODE_ALIGN.ALIGN_LEFT);
  			//打印流水号  			
  			EscCmd.esc_text_print("    流水号：" + String.valueOf(mSerialNum) + "\n");
  			//打印流水号条形码
  			EscCmd.esc_align_set(JQ_TYPE.MODE_ALIGN.ALIGN_CENTER);
  			// Sets the barcode height and width before the barcode command, so they apply to it.
  			EscCmd.esc_barcode_height((byte) 40);
  			EscCmd.esc_barcode_width((byte) 3);
  			EscCmd.esc_barcode_1d(String.valueOf(mSerialNum), JQ_TYPE.BARCODE_1D_TYPE.CODE39);
  			EscCmd.esc_enter();
  			EscCmd.esc_align_set(JQ_TYPE.MODE_ALIGN.ALIGN_LEFT);
  			
  			//打印日期
  			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss"); 
  			EscCmd.esc_text_print("打印日期：" + formatter.format(mCurrentDate) + "\n");
  			
  			//打印订单信息
  			EscCmd.esc_text_print("--------------------------------\n");
  			EscCmd.esc_text_print("  编号    名称    颜色   价格   \n");
  			// Each column is padded with spaces and cut to a fixed width: "A014301" becomes eight
  			// characters with one space, and "西服上衣" becomes seven characters with three spaces.
  			String IDStr = (mClothesID + "        ").substring(0, 8);
  			String GoodStr = (mGoodsName + "              ").substring(0, 7);
  			String ColorStr = (mGoodsColor + "          ").substring(0,5);
  			String ChargeStr = String.valueOf(mCharge) + "元\n";
  			EscCmd.esc_text_print(IDStr + GoodStr + ColorStr + ChargeStr);
  			EscCmd.esc_text_print("品牌：" + mGoodsBrand +  "\n");
  			// The special handling text runs straight into its fee, for example 纤边2.0元.
  			EscCmd.esc_text_print("特殊处理：" + mSpecialDeal + (mExtraCharge) + "元\n");
  			
  			EscCmd.esc_text_print("合计：        衣物1件        \n");
  			
  			//打印支付方式
  			EscCmd.esc_text_print("--------------------------------\n");
  			EscCmd.esc_text_print("付款方式：现金\n");
  			//打印金额
  			EscCmd.esc_text_print("总 金 额：" + (mCharge + mExtraCharge) + "元\n");
  			EscCmd.esc_text_print("折 扣 率：" + mDiscount + "元\n");
  			// The discount is taken off as an amount; with the demo values, 15.0 + 2.0 − 0.0 gives
  			// 17.0.
  			EscCmd.esc_text_print("应 收 额：" + (mCharge + mExtraCharge - mDiscount) + "元\n");
  			EscCmd.esc_text_print("实收金额：" + (mCharge + mExtraCharge - mDiscount) + "元\n");
  			EscCmd.esc_text_print("找    零：0.00元\n");
  			
  			//打印服务及备注信息
  			EscCmd.esc_text_print("--------------------------------\n");
  			EscCmd.esc_text_print("店员姓名：王二\n");
  			EscCmd.esc_text_print("客户电话：" + mClientTel + "\n");
  			EscCmd.esc_text_print("客户姓名：" +  mClientName + "\n\n");

  			EscCmd.esc_text_print("本店地址：示例市示例路1号\n");
  			EscCmd.esc_text_print("查询电话：021-00000000\n");
  			//增加一个取衣日期——三天后
  			Date pickupDate = new Date(mCurrentDate.getTime());
  			// Date.setDate normalises overflow, so three days after the 30th of a 30-day month
  			// becomes the 3rd of the next month.
  			pickupDate.setDate(pickupDate.getDate() + 3);
  			// The first ten characters of the pattern keep only yyyy-MM-dd.
  			EscCmd.esc_text_print("取衣日期：" + formatter.format(pickupDate).substring(0,10) + "\n");
  			EscCmd.esc_text_print("--------------------------------\n");
  			
  			//打印注意事项
  			EscCmd.esc_text_print("请仔细阅读店内张贴的取衣凭证注意事项.价值千元以上的高档衣物请参加保值精洗.\n");
  			EscCmd.esc_text_print("--------------------------------\n");
  			EscCmd.esc_text_print("投诉电话：021-00000001\n");
  			// The length is taken from this final text call, so any commands added after it would
  			// not be covered by the count.
  			EscCmdLength = EscCmd.esc_text_print("--------------------------------\n");
  			
  			//发送数据至蓝牙打印
  			mBtManagement.bt_write(EscCmd.esc_data_get(), EscCmdLength);
  		}
  	}

    
}
