/*
 * Records microphone audio as AMR-NB into one fixed file, on external storage or in the download
 * cache directory. The user can play the file through another app, or upload it with
 * AppPublic.UploadRecord under the "pgdh" number from the intent. Four buttons share state:
 * mMediaRecorder is non-null only while recording, strFileName is set when a take starts, and
 * b_upload is set on stop and cleared on start or upload. Play and Upload do nothing until Start
 * and then Stop have run, and onDestroy releases a recorder that is still running.
 */
package com.search.frmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.altalia.hot.R;
import com.search.AppPublic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class frmain_record extends Activity 
{
	private MediaRecorder mMediaRecorder;
	private Button StartButton;
	private Button StopButton;
	private Button PlayButton;
	private Button UploadButton;
	private List<String> mMusicList = new ArrayList<String>();
	private  File mRecAudioFile;
	private  File mRecAudioPath;
	private TextView tvinfo;

	private String strTempFile = "recaudio_altalia.amr";
	private String strFileName="";
	private String strPgdh="";
	private boolean b_upload=false;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmain_record);
		strPgdh=this.getIntent().getExtras().getString("pgdh");

		StartButton = (Button) findViewById(R.id.StartButton);
		StopButton = (Button) findViewById(R.id.StopButton);
		PlayButton = (Button) findViewById(R.id.PlayButton);
		UploadButton = (Button) findViewById(R.id.UploadButton);
		tvinfo = (TextView) findViewById(R.id.fwry_record_info);	
		
		// When storage is not mounted, mRecAudioPath stays null, and that makes the Start button
		// do nothing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			if (AppPublic.ExistSDCard()) 
			{ // 判断外部内存是否可用
				mRecAudioPath = Environment.getExternalStorageDirectory();
			}
			else 
			{// sd卡不可用存储录音文件
				mRecAudioPath = Environment.getDownloadCacheDirectory();
			}
			strFileName="";
			b_upload=false;
			tvinfo.setText("系统准备就绪，单击开始按钮...");
		} else {// 没有SD卡给出提示“没有SD卡”
			Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
			mRecAudioPath=null;
			strFileName="";
			b_upload=false;
			tvinfo.setText("系统没有SD卡...");
		}

		StartButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
				try 
				{
					// 正在录音时再按开始不做任何操作，录音机只有一个
					if (mRecAudioPath != null && mMediaRecorder == null) 
					{
						// Every take overwrites the same file, e.g. <storage
						// root>/recaudio_altalia.amr, so only the latest recording can be played
						// or uploaded.
						strFileName=mRecAudioPath + "/" + strTempFile;
						File f = new File(strFileName);
						// If the directory cannot be written, createNewFile throws IOException and
						// the catch below handles it before any recorder exists.
						if (!f.exists()) 
						{
							f.createNewFile();
						}
						mMediaRecorder = new MediaRecorder();
						// MediaRecorder requires this order: source, format, encoder, output file,
						// prepare, start. Any other order makes it throw IllegalStateException.
						mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
						mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						mMediaRecorder.setOutputFile(strFileName);
						mMediaRecorder.prepare();
						mMediaRecorder.start();
						b_upload=false;
						tvinfo.setText("系统已开始录音，注意通话距离...");
					}					
				} catch (IOException e) 
				{
					e.printStackTrace();
					// The recorder is released and nulled so that the next Start can try again,
					// because Start only proceeds while mMediaRecorder is null.
					if (mMediaRecorder != null)
					{
						mMediaRecorder.release();
						mMediaRecorder = null;
					}
					Toast.makeText(frmain_record.this, "录音启动失败，请检查SD卡...", Toast.LENGTH_LONG).show();
				}
			}
		});

		StopButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// Stop acts only while a recorder exists. Pressing it twice, or before Start,
				// changes nothing.
				if (strFileName!="" && mMediaRecorder!=null)
				{
				   mMediaRecorder.stop();
				   mMediaRecorder.release();
				   mMediaRecorder = null;
				   // b_upload marks a finished recording, and playback and upload are allowed only
				   // while it is true.
				   b_upload=true;
				   tvinfo.setText("系统录音已停止，可以播放或上传...");
				}
			}
		});

		PlayButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// After an upload strFileName is "" again, so the length check and b_upload both
				// block playback until a new take is stopped.
				if (strFileName.length()>2 && b_upload==true)
				{
					File playfile = new File(strFileName);
					playMusic(playfile);
					tvinfo.setText("系统正在播放录音...");
				}
			}
		});	
		
		UploadButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0)
			{
				// As for play, only a finished recording (b_upload) can be uploaded, not one still
				// being written.
				if (strFileName.length()>2 && b_upload==true)
				{
				   uploadfile();
				}
			}
		});		
	}
	
	private void uploadfile()
	{
	  	DialogInterface.OnClickListener lsn=new DialogInterface.OnClickListener() 
	    {
		     public void onClick(DialogInterface dialog, int which) 
		     {
	   	        // Both buttons share lsn, so only this check keeps Cancel from uploading.
	   	        if(which != DialogInterface.BUTTON_NEGATIVE)
	   	        {
	                // The upload runs directly on the UI thread inside the click, and its returned
	                // string is shown as-is below.
	                String s=AppPublic.UploadRecord(strFileName,"通话录音",strPgdh+"通话录音文件",strPgdh,AppPublic.Login_UserYGBH); 
    	            // Clearing both fields means a new take must be recorded before another
    	            // upload. The file stays on disk until the next Start overwrites it.
    	            b_upload=false;	   	                    	                   
    	            strFileName="";	
	                tvinfo.setText("系统上传:"+s);
	    	    }
	        }
	    };
		new AlertDialog.Builder(this).setMessage("是否上传当前录音信息?").setPositiveButton("\t上传\t", lsn).setNegativeButton("\t取消 \t", lsn).create().show();
	}
	
	public void onClose(View v)
	{
		finish();
	}

	// 离开界面时释放仍在录音的录音机
	@Override
	protected void onDestroy()
	{
		if (mMediaRecorder != null)
		{
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		super.onDestroy();
	}

	/**
	 * Hands the file to whichever app handles ACTION_VIEW for the "audio/amr" type, in a new task.
	 */
	private void playMusic(File file) 
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "audio/amr");
		startActivity(intent);
	}
}
