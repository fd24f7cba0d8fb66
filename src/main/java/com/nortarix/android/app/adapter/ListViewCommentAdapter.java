/*
 * Builds chat rows from a list of Flow messages, choosing a left or right layout by comparing each
 * sender with the current user id. A voice message shows an icon and its duration. A click plays
 * the cached file under Settings.recordingPath, or first downloads it with DownLoadTask while a
 * Handler shows progress. A watcher thread joins the download and posts playback to the main
 * looper. All rows share the static mPlayer and the downloadedSize, len and progress fields.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mp3encodedemo.Settings;
import com.nortarix.android.app.R;
import com.nortarix.android.app.common.BitmapManager;
import com.nortarix.android.app.common.FileUtils;
import com.nortarix.android.app.common.StringUtils;
import com.ixtalor.biz.model.Flow;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.httpclient.util.DateUtil;

public class ListViewCommentAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<Flow> listItems;
	private Context context;
	private BitmapManager bmpManager;
	private String uid;
	/**
	 * Written by whichever DownLoadTask is running and read by the download Handler on message 10,
	 * so they hold one download's figures at a time.
	 */
	private int downloadedSize =0;// 已下载字节数
	private int len=0;// 文件总大小
	private int progress;
	
	/**
	 * data must not be null, since getCount calls size on it, and _uid must be a decimal integer,
	 * since getView parses it with Integer.valueOf.
	 */
	public ListViewCommentAdapter(Context _context, List<Flow> data, String _uid) {
		this.context = _context;
		uid = _uid;
		listContainer = LayoutInflater.from(_context); 

		listItems = data;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				_context.getResources(), R.drawable.widget_dface_loading));
	}

	/**
	 * Every Flow in the list becomes a row; getItem returns null and getItemId returns 0 for all
	 * positions.
	 */
	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}
       
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Flow flow = listItems.get(position);
		View view;

		// Messages whose sender id equals the parsed uid use the left layout; all others use the
		// right one.
		if (flow.getFlow_userid().equals(Integer.valueOf(uid))) {
			view = listContainer.inflate(R.layout.chatting_item_msg_text_left, null);
		} else {
			view = listContainer.inflate(R.layout.chatting_item_msg_text_right, null);
		}

		// A new holder is built and stored as the tag on every call, because each call inflates a
		// new view.
		ListItemView listItemView = new ListItemView();
		listItemView.face = (ImageView) view.findViewById(R.id.iv_userhead);
		listItemView.name = (TextView) view.findViewById(R.id.tv_username);
		listItemView.date = (TextView) view.findViewById(R.id.tv_sendtime);
		listItemView.content = (TextView) view.findViewById(R.id.tv_chatcontent);
		listItemView.myProgressBar = (LinearLayout) view.findViewById(R.id.message_comment_progress);
		listItemView.refers = (TextView) view.findViewById(R.id.tv_time);
		listItemView.progressBar111 = (ProgressBar) view.findViewById(R.id.progressBar111);
		
		view.setTag(listItemView);

		// 设置头像，无头像或默认头像时使用本地图片
		if (!StringUtils.isEmpty(flow.getUserpicture()) && !flow.getUserpicture().endsWith("portrait.gif")) {
			bmpManager.loadBitmap(flow.getUserpicture(), listItemView.face);
		} else {
			listItemView.face.setImageResource(R.drawable.widget_dface2);
		}
		
		listItemView.face.setTag(flow);
		
		if(flow.getUsername()!=null){
			listItemView.name.setText(flow.getUsername());
		}else{
			listItemView.name.setText("无名");
		}
		
		// The flow time is formatted as yyyy-MM-dd HH:mm:ss before friendly_time turns it into
		// display text.
		listItemView.date.setText(StringUtils.friendly_time(
				DateUtil.formatDate(flow.getFlow_time(),"yyyy-MM-dd HH:mm:ss")));
		
		// 有录音时显示语音图标，内容显示在时长处
		if (flow.getFlow_content() != null  && flow.getRecordurl() !=null) {
			listItemView.content.setText("");
			
			if (flow.getFlow_userid().equals(Integer.valueOf(uid))) {
				listItemView.content.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						R.drawable.chatto_voice_playing_right, 0);
			}else{
				listItemView.content.setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						R.drawable.chatto_voice_playing, 0);

			}
			
			listItemView.refers.setText(flow.getFlow_content());
		} else if (flow.getFlow_content() != null) {
			listItemView.content.setText(flow.getFlow_content());
			listItemView.content.setCompoundDrawablesWithIntrinsicBounds(
					0,0,0,0);
			listItemView.refers.setText("");
		} else {
			listItemView.content.setText("无内容");
		}

		// 点击内容播放录音
		listItemView.content.setOnClickListener(new playRecordClickListener(flow.getRecordurl(), flow, listItemView.content, listItemView.myProgressBar, listItemView.refers, listItemView.progressBar111));		
		listItemView.content.setTag(flow);

		// 点击播放条停止播放录音
		listItemView.myProgressBar.setOnClickListener(new stopPlayingClickListener(listItemView.content ,listItemView.myProgressBar, listItemView.refers));

		return view;
	}
	// 播放录音，本地没有缓存时先下载再播放
	private class playRecordClickListener implements OnClickListener{
		private String recordurl;
		private Flow flow;
		private TextView content;
		private LinearLayout myProgressBar;
		private TextView refers;
		private ProgressBar progressBar111;
		
		public playRecordClickListener(String recordurl, Flow flow, TextView content, LinearLayout myProgressBar,
				TextView refers, ProgressBar progressBar111) {
			this.recordurl = recordurl;
			this.flow = flow;
			this.content = content;
			this.myProgressBar = myProgressBar;
			this.refers = refers;
			this.progressBar111 = progressBar111;
		}
		
		/**
		 * A null URL ignores the click; an empty URL only shows a toast.
		 */
		public void onClick(View v) {
			if(recordurl !=null){
				if (recordurl.length() == 0) {
					Toast.makeText(context, "无录音文件",Toast.LENGTH_SHORT).show();
					return;
				}
				if (flow.getRecordurl() != null) {
					
					// mkdir creates only the last directory level, so the parent of recordingPath
					// must already exist.
					File recordingDir = new File(Settings.recordingPath);
					if(!recordingDir.isDirectory()){
						recordingDir.mkdir();
					}
					
					// The progress strip replaces the bubble until completion, an error or a stop
					// click brings the bubble back.
					content.setVisibility(View.GONE);
					myProgressBar.setVisibility(View.VISIBLE);
					
					// 本地已缓存的录音文件
					String recordpath = Settings.recordingPath+ FileUtils.getPathName(recordurl);
					
					// The cache name comes from the URL's path name, so two URLs with the same
					// file name share one cached file.
					if (FileUtils.checkFileExists(recordpath)) {
						try {
							if (mPlayer == null) {
								mPlayer = new MediaPlayer();
							}
							// reset puts the player back in the idle state, where setDataSource is
							// allowed, whatever the previous recording was doing.
							if (mPlayer.isPlaying()) {
								mPlayer.pause();
								mPlayer.seekTo(0);
							}
							mPlayer.reset();
							mPlayer.setDataSource(Settings.recordingPath + FileUtils.getPathName(recordurl));
							// start() is never called directly here; playback begins only in the
							// OnPreparedListener set below.
							mPlayer.prepare();
							mPlayer.setOnCompletionListener(new OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.stop();
											content.setVisibility(View.VISIBLE);
											myProgressBar.setVisibility(View.GONE);
										}
									});
							// Replaced by the second OnSeekCompleteListener further down, as a
							// MediaPlayer keeps one listener of each kind.
							mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
								@Override
								public void onSeekComplete(MediaPlayer mp) {
									content.setVisibility(View.VISIBLE);
									myProgressBar.setVisibility(View.GONE);
								}
							});
							mPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
								@Override
								public void onBufferingUpdate(MediaPlayer mp,int arg1) {
									refers.setText("稍等,正在缓冲数据...");
								}
							});
							mPlayer.setOnPreparedListener(new OnPreparedListener() {
										@Override
										public void onPrepared(MediaPlayer mp) {
											mp.start();
											DecimalFormat df = new DecimalFormat("0");
											// Integer division drops the fraction: a 7800 ms
											// recording shows "7''".
											refers.setText(df.format(mp.getDuration() / 1000) + "''");// 显示录音秒数
										}
									});
							mPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
										@Override
										public void onSeekComplete(MediaPlayer mp) {
											refers.setText("seek finish...");
										}
									});
							mPlayer.setOnInfoListener(new OnInfoListener() {

								@Override
								public boolean onInfo(MediaPlayer arg0,int arg1, int arg2) {
									refers.setText("info:" + arg1 + " "+ arg2);
									return false;
								}
							});
							mPlayer.setOnErrorListener(new OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer arg0, int arg1,int arg2) {
										content.setVisibility(View.VISIBLE);
										myProgressBar.setVisibility(View.GONE);
										return false;
									}
								});
							// Returning here skips the download path.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					progressBar111.setVisibility(View.VISIBLE);
					
					 // The download writes to the same path the cached-file check reads, so the
					 // next click plays from the cache.
					 DownLoadTask task = new DownLoadTask(getDownloadHandler(recordurl,content, myProgressBar, refers, progressBar111),recordurl);
					 task.start();
					 
					 // 等待下载完成后，在主线程开始播放
					 new Thread(){
					  public void run(){
						try {
							task.join();
						} catch (InterruptedException e) {
							// An interrupted wait ends without trying to play.
							return;
						}
						// Runs after success and after failure alike; a missing or partial file
						// makes prepare throw, and the catch resets the player.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
						  public void run(){
							try {
								if (mPlayer == null) {
									mPlayer = new MediaPlayer();
								}
								if (mPlayer.isPlaying()) {
									mPlayer.pause();
								 	mPlayer.seekTo(0);
								}
								mPlayer.reset();
								// The stream type is set while the player is idle, before
								// setDataSource.
								mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mPlayer.setDataSource(Settings.recordingPath + FileUtils.getPathName(recordurl));
								mPlayer.prepare();
						
								mPlayer.setOnCompletionListener(new OnCompletionListener() {
											@Override
											public void onCompletion(MediaPlayer mp) {
												mp.stop();
												content.setVisibility(View.VISIBLE);
												myProgressBar.setVisibility(View.GONE);
											}
										});
								mPlayer.setOnPreparedListener(new OnPreparedListener() {
											@Override
											public void onPrepared(MediaPlayer mp) {
												mp.start();
												DecimalFormat df = new DecimalFormat("0");
												refers.setText(df.format(mp.getDuration() / 1000) + "''");// 显示录音秒数
											}
										});
								mPlayer.setOnErrorListener(new OnErrorListener() {
									@Override
									public boolean onError(MediaPlayer arg0, int arg1,int arg2) {
										content.setVisibility(View.VISIBLE);
										myProgressBar.setVisibility(View.GONE);
										return false;
									}
								});
							
							} catch (Exception e) {
								e.printStackTrace();
								// reset is allowed in every state, also after a failed prepare.
								mPlayer.reset();
							}
						  }
						});
					  }
					 }.start();
					 return;
				   }
				}
		}
	}
		
	// 停止播放录音
	private class stopPlayingClickListener implements OnClickListener{
		private TextView content;
		private LinearLayout myProgressBar;
		private TextView refers;
		
		public stopPlayingClickListener(TextView content, LinearLayout myProgressBar, TextView refers) {
			this.content = content;
			this.myProgressBar = myProgressBar;
			this.refers = refers;
		}
		
		/**
		 * stop leaves the player in the stopped state; the next play click resets it before reuse.
		 */
		public void onClick(View v) {

				try {
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					content.setVisibility(View.VISIBLE);
					myProgressBar.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
	}

   	// 处理录音下载状态和进度的Handler
	public Handler getDownloadHandler(final String recordurl,final TextView content, final LinearLayout myProgressBar, final TextView refers, final ProgressBar progressBar111) {
		// The no-argument Handler binds to the calling thread's looper; onClick calls this on the
		// main thread, so the messages update views there.
		return new Handler() {
			public void handleMessage(Message msg) {
				// Message 1 ends the spinner, 2 reports a network or unknown error, -1 reports an
				// empty file and 10 reports progress.
				if (msg.what == 1) {
                	progressBar111.setVisibility(View.GONE);
                	
                } else if (msg.what == 2) {
                	content.setVisibility(View.VISIBLE);
                	myProgressBar.setVisibility(View.GONE);
                	Toast.makeText(context, "网络异常或未知错误",Toast.LENGTH_SHORT).show();
                	
                } else if (msg.what == -1) {
                	content.setVisibility(View.VISIBLE);
                	myProgressBar.setVisibility(View.GONE);
                	Toast.makeText(context, "无录音文件",Toast.LENGTH_SHORT).show();
                } else if (msg.what == 10) {
                	// The float cast avoids integer division: 512 of 2048 bytes gives 0.25 * 100 =
                	// 25.
                	progress = (int) (((float) downloadedSize / len) * 100);
                	progressBar111.setProgress(progress);
                } 
			}
		};
	}
	
 	// 下载录音文件到本地缓存目录
 	class DownLoadTask extends Thread{
 		 private Handler handler;
 		 String recordurl;
 		 
 		 public DownLoadTask(Handler handler ,String recordurl){
 		  this.recordurl = recordurl;
 		  this.handler = handler;
 		 }
 		 public void run(){
 		   try {
 		    URL url = new URL(recordurl);
 		    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
 		    conn.setRequestMethod("GET");
 		    // Only the connect timeout is five seconds; reading has no timeout set.
 		    conn.setConnectTimeout(5 * 1000);
 		    conn.setRequestProperty(
 			"User-Agent",
 			"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
 		    // A response other than 200 writes nothing and sends message 2, the error toast.
 		    if (conn.getResponseCode() == 200) {
 		     downloadedSize = 0;
 		     // getContentLength returns -1 when the length is unknown; setLength(-1) then throws,
 		     // and the catch sends message 2.
 		     len = conn.getContentLength();
 		     // Returns before the final message 1, so the spinner stays visible after the
 		     // empty-file toast.
 		     if(len==0){
 		    	 handler.sendEmptyMessage(-1);
 		    	 return;
 		     }
 		     InputStream is = conn.getInputStream();
 		     String filepath = Settings.recordingPath+ FileUtils.getPathName(recordurl);
 		     // "rwd" mode writes file content straight to storage on each write; setLength
 		     // reserves the full size before the loop fills it from offset 0.
 		     RandomAccessFile file = new RandomAccessFile(filepath,"rwd");
 		     file.setLength(len);
 		     file.seek(0);
 		     byte[] buffer = new byte[1024];
 		     int readLength = 0;
 		     // Each read of up to 1024 bytes sends one progress message, so a 10240-byte file
 		     // sends at least 10.
 		     while (   (readLength = is.read(buffer)) != -1) {
 		    	 downloadedSize = downloadedSize+readLength;
 		      file.write(buffer, 0, readLength);
 		      // 通知更新下载进度
 		      handler.sendEmptyMessage(10);
 		     }
 		     file.close();
 		    } else {
 		     handler.sendEmptyMessage(2);
 		    }
 		   } catch (Exception e) {
 		    handler.sendEmptyMessage(2);
 		    e.printStackTrace();
 		   }
 		   // Sent after success, after a non-200 response and after an exception alike.
 		   handler.sendEmptyMessage(1);
 		 }
 		}

 	/**
 	 * One player for the whole app, shared by every row and used on the main thread only, so
 	 * starting a recording cuts off any one already playing.
 	 */
 	public static MediaPlayer mPlayer = new MediaPlayer();
 	/**
 	 * Holds a row's views; getView stores it as the view's tag.
 	 */
 	static class ListItemView {
		public ImageView face;
		public TextView name;
		public TextView date;
		public TextView content;
		public LinearLayout myProgressBar;
		public TextView refers;
		public ProgressBar progressBar111;
	}

}
