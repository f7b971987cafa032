/*
 * Bridges a native game library to Android services: static entry points post message codes to one
 * shared Handler, so ad, vibration, link and dialog actions run on the thread that ran onCreate.
 * onCreate samples network state once, setting the wifi and mobile flags that gate ad setup and
 * the ad show and hide actions, then builds the handler; every static entry point needs onCreate
 * to have run first. The rating dialog reports its outcome through backInt, which callMessageBox
 * resets and getMessageBoxResoult returns.
 */
package org.dorvoVex.lib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class dorvoVex extends Cocos2dxActivity 
{
	static 
	{
		// Runs once, when the class is first loaded, before any onCreate.
		System.loadLibrary("game");
	}
	/**
	 * Each code matches one case in handleMessage and is sent by one static entry point.
	 */
	private static final int HANDLER_AD_SHOW=1;
	private static final int HANDLER_AD_HIDDEN=2;
	private static final int HANDLER_VIBRATOR=3;
	private static final int HANDLER_URL=4;
	private static final int HANDLER_MESSAGEBOX=5;
	private static Handler handler; 
	/**
	 * Set to 1 when wifi was connected or connecting at onCreate; nothing here sets it back to 0.
	 */
	static int KeyWifi=0;
	static int Key3G=0;
	private AdView adView;
	LinearLayout layout;
	LinearLayout.LayoutParams p;
	private Vibrator vibrator;
	/**
	 * Dialog outcome: 0 while pending, 1 after Yes or No, 2 after Later.
	 */
	private static int backInt;
	void ADShow()
	{
		  // The non-short-circuit | gives the same result as || for these flags, and the same test
		  // decided whether layout and adView were created.
		  if(KeyWifi==1|Key3G==1){
		  layout.addView(adView);}
	}
	void ADHidden()
	{
		 if(KeyWifi==1|Key3G==1){
		// The banner is the only view added to layout, so clearing it hides the ad.
		layout.removeAllViews();}
	}
	void vibrator()
	{
		// Kept in a field so onDestroy can cancel a vibration still running; the duration is in
		// milliseconds.
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(1000);
	}
	void toUrl()
	{
		Uri u=Uri.parse("https://play.google.com/store/apps/details?id=org.dorvoVex.lib");
		 Intent it=new Intent(Intent.ACTION_VIEW,u);
		 // Targets one specific browser activity, or any app that opens the link without it.
		 it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
		 try{
		 startActivity(it);
		 }catch(ActivityNotFoundException e){
		 // Clearing the component leaves a plain ACTION_VIEW intent, which the system resolves to
		 // any app that handles the link.
		 it.setComponent(null);
		 startActivity(it);}
	}
	void messageDialog()
	{
		new AlertDialog.Builder(this)      
		.setTitle(getString(R.string.tittle))      
		.setMessage(getString(R.string.message1)+"\n"+getString(R.string.message2)+"\n"+getString(R.string.message3))      
		.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()   
		{      
			  public void onClick(DialogInterface dialog, int whichButton)   
			  {     
				  toUrl();
				  // Yes opens the store page and then reports the same result as No.
				  backInt=1;
			  }     
		}).setNeutralButton(getString(R.string.later), new DialogInterface.OnClickListener()   
		{      
				  public void onClick(DialogInterface dialog, int whichButton)   
				  {     
					  backInt=2;
				  } 
		}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()   
		{      
			  public void onClick(DialogInterface dialog, int whichButton)   
			  {     
				 backInt=1;
			  }
      }).show();    
	}  
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{    
            super.onCreate(savedInstanceState);
            ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without a mobile network may return null here, which is treated as UNKNOWN.
            State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState(); 
            State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
            // CONNECTING counts as available, so a link still being set up enables ads.
            if (mobile == State.CONNECTED || mobile == State.CONNECTING){
            	Key3G=1;  }
            if (wifi == State.CONNECTED || wifi == State.CONNECTING) { 
            	KeyWifi=1;}
            // Ads and statistics are only set up when a network is available
            if(KeyWifi==1|Key3G==1){
            	adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
                layout=new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                // The layout fills its parent and centers the banner horizontally.
                p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
               this.addContentView( layout,p);
           
               AdRequest adRequest=new AdRequest();
               adView.loadAd(adRequest); 
            StatService.setAppKey("YOUR_STAT_APP_KEY"); 
            StatService.setAppChannel(this, "google", true);
            StatService.onPageStart(this, "page1");
            }
            
            
            // Created outside the network check, so the static entry points work whatever the
            // network state.
            handler=new Handler() 
            {  
            	@Override
            	 public void handleMessage(Message Msg)
            	 {  
            		switch(Msg.what)
					{
					  case  HANDLER_AD_SHOW:  
						ADShow();
						break;
					  case  HANDLER_AD_HIDDEN:
						ADHidden();
						break;
					  case  HANDLER_VIBRATOR:
						vibrator();
						break;
					  case  HANDLER_URL:
						toUrl();
						break;
					  case  HANDLER_MESSAGEBOX:
						messageDialog();
						break;
					  // Unknown codes are ignored.
					  default:
						break;
					 }
        		}  
            };  
      } 
	public static void openUrl()
	{
		// Only what is set; posting needs handler, which exists only after onCreate.
		Message m= new Message();
		m.what=HANDLER_URL;
		handler.sendMessage(m);
		
	}
	public static void ADShowIN()
	{
		Message m= new Message();
		m.what=HANDLER_AD_SHOW;
		handler.sendMessage(m);
	}
	public static void ADHiddenOUT()
	{
		Message m= new Message();
		m.what=HANDLER_AD_HIDDEN;
		handler.sendMessage(m);
	}
	public static void callVibrator()
	{
		Message m= new Message();
		m.what=HANDLER_VIBRATOR;
		handler.sendMessage(m);
	}
	public static void callMessageBox()
	{
		// Reset before posting, so a caller polling the result sees 0 until the user taps a
		// button.
		backInt=0;
		Message m= new Message();
		m.what=HANDLER_MESSAGEBOX;
		handler.sendMessage(m);
	}
	public static int getMessageBoxResoult()
	{
		return backInt;
	}
	public static int IsLinkWifi()
	{
		return KeyWifi;
	}
	public static int IsLink3G()
	{
		return Key3G;
	}
	@Override
	public void onDestroy()
	{
		// Pairs with the onPageStart call in onCreate.
		StatService.onPageEnd(this, "page1"); 
		// vibrator is set only after a first vibration, and adView only when a network was found,
		// so both may be null.
		if(vibrator!=null){
		vibrator.cancel();}
		if(adView!=null){
		adView.destroy();}
		super.onDestroy();
	}
}
