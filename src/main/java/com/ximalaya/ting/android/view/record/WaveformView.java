/*
 * Draws an audio amplitude waveform on a SurfaceView from a background thread that repaints every
 * 30 ms. Each frame shows a grid, the amplitude bars and, in edit and play modes, shaded areas,
 * two scissor bitmaps marking a selection and a playback line. The caller passes in an amplitude
 * list with setAmplitudeData, and drawing reads it while holding that list's lock. The status set
 * by startRecord, startEdit, startPlay and the stop methods picks which layers each frame draws.
 * Surface callbacks set the size and start or stop the thread, and touch drags move the selection
 * handles and report fractions to a listener.
 */
package com.ximalaya.ting.android.view.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.ximalaya.ting.android.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class WaveformView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Status values read by RenderThread.run: IDLE and RECORDING draw the raw bars, EDITING adds
     * shades and scissors, and PLAYING also adds the progress line.
     */
    private static final int IDLE = -1;
    private static final int RECORDING = 0;
    private static final int EDITING = 1;
    private static final int PLAYING = 2;

    private int mStatus = IDLE;
    private int mRecordRate = 8000;
    /**
     * The list object itself is the monitor that drawRecord and startEdit lock.
     */
    private List<Integer> mAmplitude;//录音数据，需要保证不会越界,需要同步
    private Drawable mLScissors;
    private Drawable mRScissors;

    private Bitmap mLeftScissors;
    private Bitmap mRightScissors;
    private int mPlayProgress;
    /**
     * Vertical centre of the waveform in pixels, set in surfaceChanged; bars, grid and shades span
     * 0 to 2 * mBaseLine.
     */
    private int mBaseLine;
    /**
     * Pixel margin on each side of a scissor bitmap within which ACTION_DOWN still grabs it.
     */
    private int mDragSlop = 20;
    /**
     * X of the last applied move; after each step it is reset to the moved handle's position, not
     * to the finger.
     */
    private float mPreX;
    /**
     * Extra pixel gap kept between the two scissor bitmaps while dragging; it starts at 0.
     */
    private int mMinLength;// 最小选择长度
    private int mMaxPos;
    /**
     * mStartPos and mEndPos bound the centred compressed waveform; mLeftPos and mRightPos are the
     * handle edges inside those bounds. computeScaledAmp sets all four.
     */
    private int mStartPos;
    private int mEndPos;
    private int mLeftPos;
    private int mRightPos;
    private int mLength;

    private int mHeight;
    private int mWidth;
    
    
    private float mMinSlop;//最小滑动距离, 避免过于灵敏的滑动

    private Paint mLinePaint;
    private Paint mAmpPaint;
    private Paint mScissorsPaint;
    private Paint mPlayPaint;

    private RenderThread mRenderThread;
    
    /**
     * Compressed copy of mAmplitude used in edit and play modes, rebuilt by computeScaledAmp.
     */
    private ArrayList<Integer> mCacheAmp = new ArrayList<Integer>();
    private OnSelectorChangeListener mListener;
    private Context mContext;
    /**
     * 0 means no handle, 1 the left scissors and 2 the right scissors.
     */
    private int mDragIndex = 0;//拖动的是哪一条

    
    /**
     * Together with mLastAmpLen this skips recompression while the amplitude list keeps the same
     * size.
     */
    private boolean mCompiled = false;
    private int mLastAmpLen = 0;//上次压缩后的录音数据长度

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parseAttr(context, attrs);
        init();
    }

    private void parseAttr(Context context, AttributeSet attrs) {
        //read the attribute of view
    }

    private void init() {
        getHolder().addCallback(this);
        // Drawing above the window on a transparent surface lets clear() leave the frame
        // see-through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);//屏幕常亮

        mMinSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(0xFF00FF00);

        mAmpPaint = new Paint();
        mAmpPaint.setAntiAlias(true);
        mAmpPaint.setStyle(Paint.Style.FILL);
        mAmpPaint.setColor(0xFF000000);

        mScissorsPaint = new Paint();
        mScissorsPaint.setAntiAlias(true);
        mScissorsPaint.setStyle(Paint.Style.FILL);
        mScissorsPaint.setColor(0xFF888888);

        mPlayPaint = new Paint();
        mPlayPaint.setAntiAlias(true);
        mPlayPaint.setStyle(Paint.Style.FILL);
        mPlayPaint.setColor(0xFF000000);
    }
    
    
    /**
     * Stops the render thread; surfaceCreated starts a new one afterwards.
     */
    public void onDestory(){
        if (mRenderThread != null){
            mRenderThread.stopRendering();
        }
    }
    
    /**
     * Only sets a flag; the render loop blocks at the start of its next iteration.
     */
    public void onPause(){
        if (mRenderThread != null){
            mRenderThread.pauseRendering();
        }
    }
    
    public void onResume(){
        if (mRenderThread != null){
            mRenderThread.resumeRendering();
        }
    }

    /**
     * Called from surfaceChanged; each bitmap goes through BitmapUtils.extractBitmap when it is
     * null or its height differs from the surface height.
     */
    private void initRes(){
        if(mLeftScissors == null || mLeftScissors.getHeight() != mHeight){
            mLeftScissors = BitmapUtils.extractBitmap(mLeftScissors, 0, mHeight);
        }
        if(mRightScissors == null || mRightScissors.getHeight() != mHeight){
            mRightScissors = BitmapUtils.extractBitmap(mRightScissors, 0, mHeight);
        }
    }

    /**
     * 根据录音数据, 播放进度等绘制波形图
     */
    private void drawRecord(Canvas canvas, boolean isEdit){
        // Exits until a canvas and amplitude data exist.
        if(canvas == null || mAmplitude == null){
            return;
        }

        synchronized(mAmplitude){//需要同步
            if(mAmplitude == null || mAmplitude.size() == 0){
                return ;
            }
            List<Integer> amps;
            // Edit and play modes draw the compressed data, which fits the width; recording draws
            // raw samples.
            if(isEdit){//需要压缩
                computeScaledAmp();
                amps = mCacheAmp;
            }else{
                amps = mAmplitude;
            }
            
            float baseY = mBaseLine;//注意线是从左上向右下画的, 0,0是左上角
            int startIdx = 0;
            int left = 0;

            // Example: 500 raw samples on a 320 px surface give startIdx 180, so the newest 320
            // samples are drawn and the trace scrolls as recording grows.
            if(amps.size() > mWidth){//录音数据多于可显示的宽度
                startIdx = amps.size() - mWidth;
            }else{//录音数据少于可显示的宽度
                // Example: 200 compressed bars on 320 px give left 60, matching the mLeftPos that
                // computeScaledAmp derives, so the handles line up with the bars.
                if(isEdit && amps.size() < mWidth){
                    left = (mWidth - amps.size()) / 2 ;//播放和编辑时居中显示
                }
            }
            // One sample per pixel column; each bar is 2 px wide, so neighbouring bars overlap by
            // one pixel.
            for(int i = startIdx; i < amps.size(); i ++, left++){
                int amp = amps.get(i);
                final int Y_SCALE = 2;
                
                // Clamping to ±2 * baseY keeps a bar, centred on baseY with height amp, within 0
                // to 2 * baseY.
                if(amp > Y_SCALE * baseY){//控制上边界
                    amp = (int)(Y_SCALE * baseY);
                }
                if(amp < -Y_SCALE * baseY){//控制下边界
                    amp = (int)(-Y_SCALE * baseY);
                }

                //y increases from up to down
                canvas.drawRect(left, (float)(baseY + amp/2f), left + 2, (float)(baseY - amp/2f),
                        mAmpPaint);
            }
        }
    }

    /**
     * Grid lines every 20 px: vertical lines run from the top to 2 * baseY, and the horizontal
     * lines start at the baseline so one always sits on it.
     */
    private void drawBase(Canvas canvas){
        if(canvas == null){
            return;
        }
        float baseY = mBaseLine;
        final int stepY = 20;
        
        final int Y_SCALE = 2;
        for(float x = 0; x < mWidth; x += stepY){
            canvas.drawLine(x, 0, x, Y_SCALE * baseY, mLinePaint);
        }
        for(float y = baseY; y > 0; y -= stepY){
            canvas.drawLine(0, y, mWidth, y, mLinePaint);
        }
        for(float y = baseY; y < Y_SCALE * baseY; y += stepY){
            canvas.drawLine(0, y, mWidth, y, mLinePaint);
        }
    }

    private void drawPlay(Canvas canvas){
        if(canvas == null){
            return;
        }
        // mPlayProgress is already a pixel x computed by updatePlayProgress.
        canvas.drawLine(mPlayProgress, 0, mPlayProgress, 2 * mBaseLine, mPlayPaint);
    }

    /**
     * A locked canvas can still hold an earlier frame, so CLEAR mode wipes it to transparent
     * before each redraw.
     */
    private void clear(Canvas canvas){
        if(canvas != null){
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    private void drawEdit(Canvas canvas){
        if(canvas == null){
            return;
        }
        
        //draw shade
        mScissorsPaint.setAlpha(150);
        // Both shades cover the area outside the selection, up to the bottom of the waveform.
        canvas.drawRect(0, 0, mLeftPos, 2 * mBaseLine, mScissorsPaint);//left shade
        
        canvas.drawRect(mRightPos, 0, mWidth, 2 * mBaseLine, mScissorsPaint);//right shade

        //draw scissors
        if(mDragIndex == 1){
            mScissorsPaint.setAlpha(150);
            canvas.drawBitmap(mLeftScissors, mLeftPos, 0, mScissorsPaint);
            mScissorsPaint.setAlpha(255);
            canvas.drawBitmap(mRightScissors, mRightPos - mRightScissors.getWidth(), 0, mScissorsPaint);
        }else if(mDragIndex == 2){
            mScissorsPaint.setAlpha(255);
            canvas.drawBitmap(mLeftScissors, mLeftPos, 0, mScissorsPaint);
            mScissorsPaint.setAlpha(150);
            canvas.drawBitmap(mRightScissors, mRightPos - mRightScissors.getWidth(), 0, mScissorsPaint);
        }else{
            mScissorsPaint.setAlpha(255);
            canvas.drawBitmap(mLeftScissors, mLeftPos, 0, mScissorsPaint);
            canvas.drawBitmap(mRightScissors, mRightPos - mRightScissors.getWidth(), 0, mScissorsPaint);
        }
    }

    private void computeScaledAmp(){
        // Rebuilding also resets both handles to the full range, so the selection returns to its
        // full extent whenever the list size changes.
        if(mAmplitude == null || (mCompiled && mLastAmpLen == mAmplitude.size())){
            return;//already compile
        }
        mCacheAmp.clear();
        if(mAmplitude.size() > mWidth){
            // Example: 1000 samples on 320 px give stepWidth ceil(3.125) = 4 and destCount 250.
            // Bucket i averages samples 4i to 4i+3, and endIdx clips a shorter last bucket.
            int stepWidth = (int)Math.ceil(1.f * mAmplitude.size() / mWidth);
            int destCount = (int)Math.ceil(1.f * mAmplitude.size() / stepWidth);//dest count of data

            for(int i = 0 ; i < destCount; i++){
                int destIdx = i;
                int startIdx = destIdx * stepWidth;
                int endIdx = Math.min((destIdx + 1) * stepWidth, mAmplitude.size());

                int sum = 0;
                for(int j = startIdx; j < endIdx ; j++){
                    sum += mAmplitude.get(j);
                }
                int frameAmp = (int)( 2.5 * sum / (endIdx - startIdx));//平均值 ＊ 2.5
                mCacheAmp.add(frameAmp);
            }

        }else{
            // Data that already fits is copied unchanged.
            mCacheAmp.addAll(mAmplitude);
        }

        // Example: 250 bars on 320 px give mLeftPos 35 and mRightPos 285, and these also become
        // the fixed drag bounds.
        mLeftPos = (mWidth - mCacheAmp.size()) / 2;//keep centre
        mRightPos = mWidth - mLeftPos;
        mStartPos = mLeftPos;
        mEndPos = mRightPos;
        
        mLastAmpLen = mAmplitude.size();
        mCompiled = true;
    }

    
    /**
     * 自动更新, 每隔30毫秒更新一次
     */
    private class RenderThread extends Thread{
        /**
         * Volatile because the UI thread writes these flags while the render thread reads them.
         */
        private volatile boolean stopped = false;
        private volatile boolean paused = false;
        private SurfaceHolder holder;
        private float scale = 0.0f;

        public RenderThread(SurfaceHolder holder){
        	Log.e("","Xm RenderThread");
            this.holder = holder;
        }

        void pauseRendering(){
            paused = true;
        }
        void resumeRendering(){
            // notify runs under the same monitor that run() waits on, so a paused loop wakes.
            synchronized(this){
                paused = false;
                notify();
            }
        }
        /**
         * Resuming first wakes a paused thread so it can reach the stopped check and exit.
         */
        void stopRendering(){
            resumeRendering();
            stopped = true;
        }

        @Override
        public void run() {
            while(!stopped){
                if(paused){
                    synchronized(this){
                        try {
                            // Looping on the flag keeps the thread waiting across wake-ups that
                            // occur while it is still paused.
                            while(paused){
                                wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Checked again after a pause so that a stopped thread does not draw one more
                // frame.
                if(stopped){
                    break;
                }
                Canvas surface = null;
                try {
                    //lock surface for draw
                    surface = holder.lockCanvas();
                    clear(surface);//绘制前首先clear
                    drawBase(surface);

                    switch(mStatus){
                    case IDLE:
                    case RECORDING:
                        drawRecord(surface, false);
                        break;
                    case EDITING:
                        drawRecord(surface, true);
                        drawEdit(surface);
                        break;
                    case PLAYING:
                        drawRecord(surface, true);
                        drawEdit(surface);
                        drawPlay(surface);
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try{
                        // The sleep comes before unlockCanvasAndPost, so each frame is posted
                        // after the 30 ms pause. An exception while drawing is printed and the
                        // loop goes on.
                        Thread.sleep(30);//30 毫秒重绘一次
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(surface != null){
                        holder.unlockCanvasAndPost(surface);
                    }
                }
            }
        }
    }

    /**
     * Stores the caller's list itself, not a copy; code appending to it should lock the same list,
     * as drawRecord does.
     */
    public void setAmplitudeData(List<Integer> data){
        mAmplitude = data;
    }

    public void startRecord(){
        mStatus = RECORDING;
    }

    /**
     * Requires setAmplitudeData first, because it locks mAmplitude.
     */
    public void startEdit(){
        mStatus = EDITING;
        synchronized(mAmplitude){
            mLength = mAmplitude.size();
        }
    }

    public void startPlay(){
        mStatus = PLAYING;
    }

    /**
     * @param progress the progress percent of the playing
     */
    public void updatePlayProgress(float progress){
        // Maps 0 to 1 onto the current selection; for example, left 35, right 285 and progress 0.4
        // give x = 135.
        mPlayProgress = (int) (mLeftPos + (mRightPos - mLeftPos) * progress);
    } 
    
    /**
     * Ending a recording or a playback both return to editing.
     */
    public void stopRecord(){
        mStatus = EDITING;
    }

    public void stopPlay(){
        mStatus = EDITING;
    }

    /**
     * 
     * @param res the id of bitmap res 
     */
    public void setLeftScissors(int res) {
        // Bitmaps set here are fitted to the surface height by initRes only on the next
        // surfaceChanged.
        this.mLeftScissors = BitmapFactory.decodeResource(this.getResources(), res);
    }
    public void setLeftScissors(Bitmap scissors) {
       this.mLeftScissors = scissors;
    }
    public void setRightScissors(int res){
        this.mRightScissors = BitmapFactory.decodeResource(this.getResources(), res);
    }
    public void setRightScissors(Bitmap scissors){
        this.mRightScissors = scissors;
    }
    
    /**
     * Percent is the handle position minus mStartPos, divided by mEndPos - mStartPos; the left
     * handle reports its left edge and the right handle its right edge.
     */
    public interface OnSelectorChangeListener{
        /**
         * 
         * @param percent (0~1) - current percent to total length 
         */
        void onLeftSelectorChange(float percent);
        void onRightSelectorChange(float percent);
    }
    
    public void setOnSelectorChangeListener(OnSelectorChangeListener l){
        mListener = l;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        mWidth = width;
        mHeight = height;
        // Example: a height of 226 px gives a baseline of 76, so bars reach 152 px and leave the
        // bottom part empty.
        mBaseLine = (int) (mHeight * 76 / 226f);
        initRes();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	Log.e("","Xm surfaceCreated");
        // A thread still alive and not stopped is reused and resumed. Otherwise a new one is
        // started, since a finished Thread cannot be restarted.
        if(mRenderThread != null && mRenderThread.isAlive() && !mRenderThread.stopped){
            mRenderThread.resumeRendering();
        }else{
            mRenderThread = new RenderThread(holder);
            mRenderThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping here ends the thread, so the next surfaceCreated starts a new one.
        if(mRenderThread != null){
            mRenderThread.stopRendering();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without both bitmaps no handle can be hit, so the event goes to the default handling.
        if(mLeftScissors == null || mRightScissors == null){
            return super.onTouchEvent(event);
        }
        
        boolean handled = true;
        
        float x = event.getX();
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // The left handle spans mLeftPos to mLeftPos plus its width, widened by mDragSlop on
            // each side, and it wins where both ranges overlap. A touch outside both leaves
            // mDragIndex unchanged.
            if(x + mDragSlop > mLeftPos && x - mDragSlop < mLeftPos + mLeftScissors.getWidth()){
                mDragIndex = 1;
            }else if(x - mDragSlop < mRightPos && x + mDragSlop > mRightPos - mRightScissors.getWidth()){
            	mDragIndex = 2;
            }
            mPreX = x;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        	mDragIndex = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = x - mPreX; 
            // Moves within the touch slop are ignored and mPreX is kept, so a slow drag builds up
            // until it passes the threshold.
            if(Math.abs(dx) > mMinSlop){//超过阈值,开始滑动
                if(mDragIndex == 1){
                    // Example: bounds 35 to 285, bitmaps 20 px wide and a gap of 0 let the left
                    // edge move from 35 to at most 245.
                    if(mLeftPos + dx <= mStartPos){
                        mLeftPos = mStartPos;
                    }else if(mLeftPos + mLeftScissors.getWidth() + mMinLength + dx > mRightPos - mRightScissors.getWidth()){
                        mLeftPos = mRightPos - mRightScissors.getWidth() - mMinLength - mLeftScissors.getWidth(); 
                    }else{
                        mLeftPos += (int) dx;
                    }
                    // The next dx is then measured from the handle's left edge, not from the last
                    // finger position.
                    mPreX = mLeftPos;
                    if(mListener != null){
                        // Example: mLeftPos 135 in bounds 35 to 285 reports 0.4.
                        float percent = 1.f * (mPreX - mStartPos) / (mEndPos - mStartPos);
                        mListener.onLeftSelectorChange(percent);
                    }
                }else if(mDragIndex == 2){
                    // The right edge stays at or below mEndPos and keeps both bitmaps plus the gap
                    // to the right of the left handle.
                    if(mRightPos + dx > mEndPos){
                        mRightPos = mEndPos;
                    }else if(mRightPos - mRightScissors.getWidth() + dx < mLeftPos + mLeftScissors.getWidth() + mMinLength){
                        mRightPos = mLeftPos + mLeftScissors.getWidth() + mMinLength + mRightScissors.getWidth();
                    }else{
                        mRightPos += (int) dx;
                    }
                    mPreX = mRightPos;
                    if(mListener != null){
                        float percent = 1.f * (mPreX - mStartPos) / (mEndPos - mStartPos);
                        mListener.onRightSelectorChange(percent);
                    }
                }
            }
            break;
        default:
            handled = super.onTouchEvent(event);
        }//end switch

        // Down, up, cancel and move return true so that the view keeps receiving the rest of the
        // gesture.
        return handled;
    }
}
