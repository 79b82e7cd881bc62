/*
 * Waits dealyTime milliseconds and then sends up to times messages to the handler, one every
 * intervalTime milliseconds, each with what = 1 and obj = msgObj. Delay, count and interval must
 * be set before run starts. isRunning is shared between the worker thread and callers: run sets it
 * on entry and clears it on every exit, and stop clears it so the loop ends before its next send.
 */
package com.pl.android;

import android.os.Handler;
import android.os.Message;

import com.pl.data.MyLogger;

/**
 * 
 * @describe 定时器类，定义定时器的一些属性，设置延时时间、重复次数、间隔时间。启动run()方法，发送msgObj消息
 *
 */
public class PlTimmer implements Runnable {

	/**此Handler将会接收run方法发来的Message消息，处理UI更新**/
	private Handler handler ;
	/**延时多久后执行**/
	private long dealyTime = 0;
	public final static long DEFAULT_DELAYTIME = 0 ;
	/**执行多少次**/
	private long times = 1;
	public final static long DEFAULT_TIMES = 1 ;
	/**间隔多久执行一次**/
	private long intervalTime=60*1000;
	public final static long DEFAULT_INTERVALTIME = 60*1000;
	
	/**
	 * 信息内容
	 */
	private Object msgObj;
	
	// volatile, as stop() is called from another thread than run()
	private volatile boolean isRunning = false;
	
	//标识Id、名称、描述
	private long id ;
	private String name ;
	private String desc ;
	/**
	 * @param handler 此Handler将会接收run方法发来的Message消息，处理UI更新数据
	 * @param dealyTime 延时多久后执行
	 * @param times 执行多少次
	 * @param intervalTime 间隔多久执行一次
	 */
	public PlTimmer(Handler handler,long dealyTime,long times,long intervalTime) {
		// Chains to the one-argument constructor so the handler is stored first; the three values
		// then replace the field defaults of 0 ms delay, 1 send and 60000 ms interval.
		this(handler);
		this.dealyTime = dealyTime ;
		this.times = times;
		this.intervalTime = intervalTime;
	}
	/**
	 * @param handler 此Handler将会接收run方法发来的Message消息，处理UI更新数据
	 */
	public PlTimmer(Handler handler) {
		super();
		this.handler = handler;
		
	}
	
	/**停止定时器**/
	public void stop(){
		// Only clears the flag and does not interrupt the worker, so a pending sleep still runs to
		// its end before the loop sees the change.
		isRunning = false;
		System.out.println("--------------------短信回馈定时器停止");
	}

	public long getDealyTime() {
		return dealyTime;
	}
	public void setDealyTime(long dealyTime) {
		this.dealyTime = dealyTime;
	}
	public long getTimes() {
		return times;
	}
	public void setTimes(long times) {
		this.times = times;
	}
	public long getIntervalTime() {
		return intervalTime;
	}
	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}
	
	public Handler getHandler() {
		return handler;
	}
	/**
	 * 此Handler将会接收run方法发来的Message消息，处理UI更新数据
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public Object getMsgObj() {
		return msgObj;
	}
	/**
	 * 信息内容
	 * @param msgObj
	 */
	public PlTimmer setMsgObj(Object msgObj) {
		this.msgObj = msgObj;
		return this;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	@Override
	public void run() {
		isRunning = true;
		try {
			//循环在isRunning为false（调用stop()）后结束
			Thread.sleep(dealyTime);
			Message msgToDetailUI =new Message();

			// The flag is tested before each send. Example: times 3 and interval 1000 send at
			// delay, delay+1000 and delay+2000, then sleep once more before returning; times of 0
			// or less sends nothing.
			for(int i=0; isRunning && i<times;i++){
				
				//发送通知给handler去更新UI
				msgToDetailUI= new  Message();
				msgToDetailUI.obj = msgObj;
				msgToDetailUI.what = 1;
				handler.sendMessage(msgToDetailUI);
				
				Thread.sleep(intervalTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
		} finally{
			isRunning = false;
		}
		
	}
	
	
	
}
