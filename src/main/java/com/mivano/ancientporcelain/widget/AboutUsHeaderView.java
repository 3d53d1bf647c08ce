/*
 * Shows an about-us header with fourteen guide thumbnails and play/pause/seek controls for a
 * MediaPlayer that belongs to its caller. Tapping a thumbnail opens a larger, zoomable copy in a
 * dialog. The caller passes the player to setMediaPlayer and then calls initMediaPlayer, because
 * initMedia reads the player's duration to size the seek bar and the listeners act on that same
 * field. The run Runnable on the handler copies the playback position into the seek bar. Dragging
 * the bar stops those updates, as do detaching the view and seeking, and resetMediaStatus returns
 * the player and controls to the start.
 */
package com.mivano.ancientporcelain.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;

import java.util.Timer;

public class AboutUsHeaderView extends FrameLayout{

    /**
     * Set only through setMediaPlayer; this view starts, pauses and seeks the player but never
     * creates or releases it.
     */
    private MediaPlayer soundMplayer;
    private  AppCompatSeekBar seekBar;

    /**
     * ivPlay and ivPuse are always enabled opposite each other, so only the action that applies
     * can be tapped: play while paused, pause while playing.
     */
    private ImageView  ivPlay ,ivPuse;

    private Context mContext;

    private Timer timer;

    private static String video_url_one="https://media.example/data/video_one.webm";
    private static String video_url_two="https://media.example/data/video_two.mp4";
    private static String video_url_three="https://media.example/data/video_three.mp4";
    private static String video_url_four="https://media.example/data/video_four.mp4";
    private static String video_url_five="https://media.example/data/video_five.mp4";

    private static String video_cover_url_one="https://media.example/data/cover_one.png";
    private static String video_cover_url_two="https://media.example/data/cover_two.png";
    private static String video_cover_url_three="https://media.example/data/cover_three.png";
    private static String video_cover_url_four="https://media.example/data/cover_four.png";
    private static String video_cover_url_five="https://media.example/data/cover_five.jpg";

    public AboutUsHeaderView(Context context) {
        this(context,null);
    }

    public AboutUsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter runs; the media
     * controls stay unwired until initMediaPlayer is called.
     */
    public AboutUsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView(){
        // Inflating with this as root attaches the layout under this FrameLayout, which is why the
        // returned view can find the children.
        View view = inflate(getContext(), R.layout.layout_about_us_header_view,this);
        seekBar = view.findViewById(R.id.seekbar);
        ivPlay = view.findViewById(R.id.iv_play);
        ivPuse = view.findViewById(R.id.iv_puse);

        ImageView ivOne = view.findViewById(R.id.iv_one);
        ImageView iv_guide_two = view.findViewById(R.id.iv_guide_two);
        ImageView iv_guide_fourteen = view.findViewById(R.id.iv_guide_fourteen);
        ImageView iv_guide_eight = view.findViewById(R.id.iv_guide_eight);
        ImageView iv_guide_nine = view.findViewById(R.id.iv_guide_nine);
        ImageView iv_guide_ten = view.findViewById(R.id.iv_guide_ten);
         ImageView iv_guide_fifteen = view.findViewById(R.id.iv_guide_fifteen);
         ImageView iv_guide_six = view.findViewById(R.id.iv_guide_six);
         ImageView iv_guide_four = view.findViewById(R.id.iv_guide_four);
         ImageView iv_guide_elev = view.findViewById(R.id.iv_guide_elev);
         ImageView iv_guide_five = view.findViewById(R.id.iv_guide_five);
         ImageView iv_guide_thirteen = view.findViewById(R.id.iv_guide_thirteen);
         ImageView iv_guide_seven = view.findViewById(R.id.iv_guide_seven);
         ImageView iv_guide_twelve = view.findViewById(R.id.iv_guide_twelve);

        // All fourteen thumbnails share one listener, which picks the full-size image from the
        // tapped view's id.
        ivOne.setOnClickListener(onClickListener);
        iv_guide_two.setOnClickListener(onClickListener);
        iv_guide_fourteen.setOnClickListener(onClickListener);
        iv_guide_eight.setOnClickListener(onClickListener);
        iv_guide_nine.setOnClickListener(onClickListener);
        iv_guide_ten.setOnClickListener(onClickListener);
        iv_guide_fifteen.setOnClickListener(onClickListener);
        iv_guide_six.setOnClickListener(onClickListener);
        iv_guide_four.setOnClickListener(onClickListener);
        iv_guide_elev.setOnClickListener(onClickListener);
        iv_guide_five.setOnClickListener(onClickListener);
        iv_guide_thirteen.setOnClickListener(onClickListener);
        iv_guide_seven.setOnClickListener(onClickListener);
        iv_guide_twelve.setOnClickListener(onClickListener);




    }


    /**
     * The listeners read soundMplayer at click time, not at wiring time, so a player swapped in
     * later by setMediaPlayer is the one they act on.
     */
    private void setListener(){
        ivPuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player set, the tap changes nothing, not even the buttons.
                if (soundMplayer!=null){
                    ivPlay.setEnabled(true);
                    ivPuse.setEnabled(false);
                    soundMplayer.pause();
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundMplayer!=null){
                    ivPlay.setEnabled(false);
                    ivPuse.setEnabled(true);
                    soundMplayer.start();
                    // Starting playback also starts the position updater, which then reposts
                    // itself.
                    handler.post(run);
                }

            }
        });



        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
               // While the thumb is being dragged, the updater is removed so it does not overwrite
               // the thumb with the player's position.
               handler.removeCallbacks(run);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because setMax used getDuration, so it goes straight
                // to seekTo; a thumb at 30000 of 120000 seeks to 30 s. Updates resume one second
                // later rather than at once.
                soundMplayer.seekTo(seekBar.getProgress());
                //记得重新启动线程
                handler.postDelayed(run,1000);

            }
        });
    }

    /**
     * A Handler made with no argument uses the looper of the thread that builds the view, so run's
     * seek bar updates happen on that thread.
     */
    Handler handler = new Handler();
    /**
     * Copies the playback position onto the seek bar and reposts itself every 100 ms. Once posted,
     * it keeps running until removeCallbacks is called, at the latest when the view detaches.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Position and seek bar max are both in milliseconds, so no scaling is needed.
            seekBar.setProgress(soundMplayer.getCurrentPosition());
            handler.postDelayed(run, 100);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Updates stopped at detach go on while the player still plays.
        if (soundMplayer != null && soundMplayer.isPlaying()) {
            handler.post(run);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The updater stops with the view, so it neither keeps the view alive nor reads a player
        // that its screen releases afterwards.
        handler.removeCallbacks(run);
    }

    /**
     * Call after setMediaPlayer with a non-null player. A 95000 ms track gives the seek bar a max
     * of 95000, so each unit of progress is one millisecond.
     */
    public void initMediaPlayer(){
        initMedia();
        setListener();
    }


    private void initMedia(){
        // The controls begin in the paused state: play enabled, pause disabled.
        ivPlay.setEnabled(true);
        ivPuse.setEnabled(false);
        int max=soundMplayer.getDuration();
        seekBar.setMax(max);

    }



    /**
     * iv_one opens guide_three, and each other id opens the mipmap of the same name. An id not
     * listed matches no case and does nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_one:
                    imagesDialog(R.mipmap.guide_three);
                    break;
                case R.id.iv_guide_two:
                    imagesDialog(R.mipmap.guide_two);
                    break;
                case R.id.iv_guide_fourteen:
                    imagesDialog(R.mipmap.guide_fourteen);
                    break;
                case R.id.iv_guide_eight:
                    imagesDialog(R.mipmap.guide_eight);
                    break;
                case R.id.iv_guide_nine:
                    imagesDialog(R.mipmap.guide_nine);
                    break;
                case R.id.iv_guide_ten:
                    imagesDialog(R.mipmap.guide_ten);
                    break;
                case R.id.iv_guide_fifteen:
                    imagesDialog(R.mipmap.guide_fifteen);
                    break;
                case R.id.iv_guide_six:
                    imagesDialog(R.mipmap.guide_six);
                    break;
                case R.id.iv_guide_four:
                    imagesDialog(R.mipmap.guide_four);
                    break;
                case R.id.iv_guide_elev:
                    imagesDialog(R.mipmap.guide_elev);
                    break;
                case R.id.iv_guide_five:
                    imagesDialog(R.mipmap.guide_five);
                    break;
                case R.id.iv_guide_thirteen:
                    imagesDialog(R.mipmap.guide_thirteen);
                    break;
                case R.id.iv_guide_seven:
                    imagesDialog(R.mipmap.guide_seven);
                    break;
                case R.id.iv_guide_twelve:
                    imagesDialog(R.mipmap.guide_twelve);
                    break;






            }
        }
    };

    /**
     * Builds a new dialog on each call from dialog_pics. The PhotoView lets the picture be zoomed,
     * and the close icon dismisses the dialog that holds it.
     */
    private void imagesDialog(int drawable) {
        View view = View.inflate(mContext, R.layout.dialog_pics, null);
        final PhotoView ivPics = view.findViewById(R.id.iv_pics);
        ImageView ivClose = view.findViewById(R.id.iv_close_dialog);
        ImageLoaderUtil.getInstance().loadLocalImage(mContext,drawable,ivPics);


        // The local resource is loaded with no disk caching and fitted inside the view, showing
        // the placeholder colour until it is decoded.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.placeholder_color)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .fitCenter();
        Glide.with(getContext())
                .load(drawable)
                .apply(options)
                .into(ivPics);

        // The final local lets the close listener reach the dialog it dismisses.
        final AdCustomDialog picDialog = new AdCustomDialog(mContext, view, R.style.dialog);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });
        picDialog.show();

    }



    /**
     * Only stores the reference; call initMediaPlayer afterwards to set the seek bar range and the
     * listeners.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer){
        soundMplayer = mediaPlayer;

    }

    /**
     * The buttons are reset even without a player; with one, it pauses and rewinds to 0 and the
     * bar returns to 0.
     */
    public void resetMediaStatus(){
        ivPlay.setEnabled(true);
        ivPuse.setEnabled(false);
        if (soundMplayer!=null){
            soundMplayer.pause();
            soundMplayer.seekTo(0);
            seekBar.setProgress(0);
        }
    }



}
