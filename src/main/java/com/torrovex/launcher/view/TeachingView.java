/*
 * Runs a multi-stage on-screen tutorial over the launcher. playTeaching posts a mode-0
 * TeachingViewRunnable, which runs startLongclickAnimation; when that scale animation ends,
 * TeachingViewAnimationListener opens the options popup or overview mode, and two seconds later
 * WorkspaceReturnRunnable returns to the workspace and calls startSlideWayAnimation. That stage
 * drifts an arrow upward for two seconds, then a mode-1 TeachingViewRunnable schedules
 * TeachingViewHideRunnable to detach the view. Every stage checks the shared static flag
 * Launcher.isShowTeachingView, so clearing it stops the chain at its next step. init must run
 * before the stages, since it looks up the child views and window manager they use.
 */
package com.torrovex.launcher.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.slidingmenu.BaseActivity;

public class TeachingView extends FrameLayout {
    /**
     * Posted two seconds into the slide-up stage; kept in a field so cancelTeaching can remove it
     * before it fires.
     */
    private Runnable mOpenSearchPageRunnable3;
    /**
     * Mode-1 runnable that schedules the hide step; cancelTeaching also removes it.
     */
    private Runnable mOpenSearchPageRunnable4;
    private WindowManager mWindowManager;
    private final Launcher mLauncher;
    private ImageView teaching_exit;
    private ImageView teaching_gesture_slide_way_right;
    private ImageView teaching_gesture_slide_way_top;
    private ImageView teaching_hand;
    private ImageView teaching_longclick;
    private ImageView teaching_longclick_bg;
    private ImageView teaching_replay;
    /**
     * Settings panel shown while idle; both stages hide it and cancelTeaching shows it again.
     */
    public View teaching_setting_view;
    private TextView teaching_text_playing;
    private TextView teaching_tip;
    private TextView teaching_title;
    private TextView teaching_title_user_guide;
    /**
     * Upward drift of the slide-up stage, kept so cancelTeaching can stop it.
     */
    private ObjectAnimator topDrift;
    /**
     * Loaded once and reused across runs of the long-click stage.
     */
    private Animation animaTeachingScaleLongclick;
    private TextView user_guide;
    private View teaching_button;
    
    /**
     * A zero delay still defers the first stage to the view's message queue, so it runs after the
     * current call returns and cancelTeaching can remove it before then.
     */
    public final void playTeaching() {
        this.postDelayed(mPlayRunnable, 0L);
    }

    /**
     * Mode 0 starts the long-click stage and cancels the tutorial if that stage throws.
     */
    final Runnable mPlayRunnable = new TeachingViewRunnable(this, 0);

    public TeachingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeachingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view must be inflated with a Launcher as its context; any other context throws
        // ClassCastException here.
        this.mLauncher = (Launcher) context;
    }

    /**
     * Static accessors through which the helper runnables and listener in this package reach the
     * private fields.
     */
    public static Launcher getLauncher(TeachingView view) {
        return view.mLauncher;
    }

    public static Runnable getOpenSearchPageRunnable4(TeachingView view) {
        return view.mOpenSearchPageRunnable4;
    }

    public static ImageView getTeachingGestureSlideWayTop(TeachingView view) {
        return view.teaching_gesture_slide_way_top;
    }

    public static ImageView getTeachingHand(TeachingView view) {
        return view.teaching_hand;
    }

    public static ImageView getTeachingLongclick(TeachingView view) {
        return view.teaching_longclick;
    }

    public static ImageView getTeachingLongclickBg(TeachingView view) {
        return view.teaching_longclick_bg;
    }

    public static TextView getTeachingTip(TeachingView view) {
        return view.teaching_tip;
    }

    public static TextView getUserGuide(TeachingView view) {
        return view.user_guide;
    }

    /**
     * Second stage: shows the upward gesture arrow, moves it up by a quarter of the screen height,
     * and two seconds later hands off to the mode-1 runnable that removes the tutorial.
     * teaching_setting_view, teaching_gesture_slide_way_top and mWindowManager are used without
     * null checks, so init must have run.
     */
    public static void startSlideWayAnimation(final TeachingView view) {
        if (Launcher.isShowTeachingView) {
            view.setBackgroundColor(0x00000000);
            view.teaching_setting_view.setVisibility(View.GONE);
            view.teaching_gesture_slide_way_top.setVisibility(View.VISIBLE);
            view.teaching_hand.setVisibility(View.GONE);
            if (view.teaching_tip != null) {
                String textString = view.getResources().getString(R.string.user_guide_drawer);
                SpannableString spanString = new SpannableString(textString);
                RelativeSizeSpan span = new RelativeSizeSpan(1.2f);
                // Enlarges only the first character to 1.2 times its size; the string must be at
                // least one character long, since setSpan rejects an end past the text.
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.teaching_tip.setText(spanString);

            }

            DisplayMetrics metrics = new DisplayMetrics();
            view.mWindowManager.getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;

            // The integer division happens before the conversion to float: a display 1920 pixels
            // high gives -480, so the arrow ends 480 pixels above its start.
            view.topDrift = ObjectAnimator.ofFloat(view.teaching_gesture_slide_way_top, "translationY", 0f, -height / 4);
            view.topDrift.setDuration(2000);
            view.topDrift.setInterpolator(new LinearInterpolator());
            view.topDrift.start();

            view.mOpenSearchPageRunnable4 = new TeachingViewRunnable(view, 1);
            // Rechecks the flag when it fires, so a tutorial cancelled during the drift does not
            // go on to the hide step.
            view.mOpenSearchPageRunnable3 = new Runnable() {

                public void run() {
                    if (!Launcher.isShowTeachingView) {
                        return;
                    }
                    view.postDelayed(view.mOpenSearchPageRunnable4, 0L);

                }
            };
            // The 2000 ms delay equals the drift duration, so this fires as the arrow stops.
            view.postDelayed(view.mOpenSearchPageRunnable3, 2000);
        }
    }

    /**
     * First stage: swaps the settings panel for the hand and long-click images, positions the
     * hand, and plays the scale animation on the long-click background, whose listener starts the
     * following stages.
     */
    public static void startLongclickAnimation(final TeachingView view) {
        if (Launcher.isShowTeachingView) {
            view.setBackgroundColor(0x00000000);
            if (view.teaching_setting_view != null) {
                view.teaching_setting_view.setVisibility(View.GONE);
            }
            if (view.teaching_button != null) {
                view.teaching_button.setVisibility(View.GONE);
            }
            if (view.teaching_hand != null) {
                view.teaching_hand.setVisibility(View.VISIBLE);
            }

            if (view.teaching_hand != null) {
                view.teaching_gesture_slide_way_right.setVisibility(View.GONE);
            }

            if (view.teaching_longclick != null) {
                view.teaching_longclick.setVisibility(View.VISIBLE);
            }

            if (view.teaching_longclick != null) {
                view.teaching_longclick_bg.setVisibility(View.VISIBLE);
            }

            if (view.teaching_tip != null) {
                String textString = view.getResources().getString(R.string.cing_hold_background_explain);
                SpannableString spanString = new SpannableString(textString);
                RelativeSizeSpan span = new RelativeSizeSpan(1.2f);
                spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.teaching_tip.setText(spanString);

            }

            if (view.teaching_hand != null) {
                // Places the hand 28 dp right of its layout position, converted to pixels for this
                // display, and clears any vertical offset.
                view.teaching_hand.setTranslationX(Utilities.pxFromDp(28.0f,
                        view.getResources().getDisplayMetrics()));
                view.teaching_hand.setTranslationY(0);
            }

            // On a later run the existing animation is cancelled before a new listener is set and
            // it is started again.
            if (view.animaTeachingScaleLongclick == null) {
                view.animaTeachingScaleLongclick = AnimationUtils.loadAnimation(view.mLauncher,
                        R.anim.teaching_scale_longclick);
            } else {
                view.animaTeachingScaleLongclick.cancel();
            }
            if (view.animaTeachingScaleLongclick != null) {
                view.animaTeachingScaleLongclick.setAnimationListener(new TeachingViewAnimationListener(view));
            }
            if (view.teaching_longclick_bg != null) {
                view.teaching_longclick_bg.startAnimation(view.animaTeachingScaleLongclick);
            }
        }
    }

    /**
     * Stops the tutorial from any stage and detaches it from the launcher. The reset block runs
     * only while the flag is set; the removal at the end runs regardless, and a second call finds
     * mLauncher.mTeachView null and skips it.
     */
    public final void cancelTeaching() {
        if (BaseActivity.isSideBar) {
            // Runs on every call when the side bar is in use, even if no tutorial is showing.
            mLauncher.getSlidingMenu().setSlidingEnabled(true);
        }
        if (Launcher.isShowTeachingView) {
            removeCallbacks(mPlayRunnable);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(null);
            removeCallbacks(mOpenSearchPageRunnable3);
            removeCallbacks(mOpenSearchPageRunnable4);
            if (animaTeachingScaleLongclick != null) {
                animaTeachingScaleLongclick.cancel();
            }
            if (topDrift != null) {
                topDrift.cancel();
            }

            // Looks up any child views still null so the visibility resets below reach them.
            init();

            if (teaching_button != null) {
                teaching_button.setVisibility(View.INVISIBLE);
            }
            if (teaching_hand != null) {
                teaching_hand.setVisibility(View.GONE);
            }
            if (teaching_gesture_slide_way_right != null) {
                teaching_gesture_slide_way_right.setVisibility(View.GONE);
            }
            if (teaching_gesture_slide_way_top != null) {
                teaching_gesture_slide_way_top.setVisibility(View.GONE);
            }
            if (teaching_longclick != null) {
                teaching_longclick.setVisibility(View.GONE);
            }
            if (teaching_longclick_bg != null) {
                teaching_longclick_bg.setVisibility(View.GONE);
            }
            if (teaching_title != null) {
                teaching_title.setVisibility(View.GONE);
            }
            if (teaching_title_user_guide != null) {
                teaching_title_user_guide.setVisibility(View.GONE);
            }
            // The settings panel is the only child made visible again; the tutorial images and
            // titles are hidden.
            if (teaching_setting_view != null) {
                teaching_setting_view.setVisibility(View.VISIBLE);
            }

            TeachingView mTeachView = mLauncher.mTeachView;
            if (mTeachView != null) {
                mTeachView.setVisibility(View.GONE);
            }
            // Clearing the flag makes any runnable or listener still in flight return without
            // acting.
            Launcher.isShowTeachingView = false;
        }


        Launcher launcher = mLauncher;
        if (launcher != null) {
            TeachingView mTeachView = launcher.mTeachView;
            if (mTeachView != null) {
                // Any exception from the removal is ignored so the reference below is still
                // cleared.
                try {
                    ((ViewGroup) launcher.mLauncherView).removeView(mTeachView);
                } catch (Exception e) {
                }

                launcher.mTeachView = null;
            }
        }
    }

    /**
     * Looks up each child view and the window manager only while its field is still null, so
     * repeated calls keep existing references; children absent from the layout stay null.
     */
    public final void init() {
        if (teaching_setting_view == null) {
            teaching_setting_view = findViewById(R.id.teaching_setting_view);
        }

        if (teaching_title == null) {
            teaching_title = findViewById(R.id.teaching_title);
        }

        if (teaching_title_user_guide == null) {
            teaching_title_user_guide = findViewById(R.id.teaching_title_user_guide);
        }

        if (teaching_button == null) {
            teaching_button = findViewById(R.id.teaching_button);
        }
        if (teaching_hand == null) {
            teaching_hand = findViewById(R.id.teaching_hand);
        }
        if (teaching_gesture_slide_way_right == null) {
            teaching_gesture_slide_way_right = findViewById(R.id.teaching_gesture_slide_way_right);
        }

        if (teaching_gesture_slide_way_top == null) {
            teaching_gesture_slide_way_top = findViewById(R.id.teaching_gesture_slide_way_top);
        }

        if (teaching_longclick == null) {
            teaching_longclick = findViewById(R.id.teaching_longclick);
        }
        if (teaching_longclick_bg == null) {
            teaching_longclick_bg = findViewById(R.id.teaching_longclick_bg);
        }
        if (teaching_text_playing == null) {
            teaching_text_playing = findViewById(R.id.teaching_text_playing);
        }
        if (mWindowManager == null) {
            // Taken from the Launcher context; startSlideWayAnimation reads the display height
            // through it.
            mWindowManager = (WindowManager) mLauncher.getSystemService(Context.WINDOW_SERVICE);
        }

        if (teaching_tip == null) {
            teaching_tip = findViewById(R.id.teaching_tip);
        }

        if (user_guide == null) {
            user_guide = findViewById(R.id.user_guide);
        }

    }


    /**
     * The null checks attach the replay and exit handlers only once. Replay restarts from the
     * first stage; exit runs cancelTeaching.
     */
    public final void initOnClickListener() {
        if (teaching_replay == null) {
            teaching_replay = (ImageView) findViewById(R.id.teaching_replay);
            teaching_replay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    TeachingView.this.playTeaching();
                }
            });
        }
        if (teaching_exit == null) {
            teaching_exit = (ImageView) findViewById(R.id.teaching_exit);
            teaching_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    TeachingView.this.cancelTeaching();
                }
            });
        }
    }


    /**
     * While the tutorial shows, every touch reaching this view is consumed and not passed on to
     * its parent's handling; children such as replay and exit still receive theirs first.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (Launcher.isShowTeachingView) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
