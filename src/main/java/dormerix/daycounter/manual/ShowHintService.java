/*
 * Runs a floating hint panel drawn over other apps as a system alert window. onStartCommand adds
 * the panel once, and showOverlay inflates it, applies the font, wires the close, show/hide and
 * drag listeners and adds it to the WindowManager. The listeners reach back into the
 * package-private fields: the drag listener moves the window by changing layoutParams, the toggle
 * listener flips hintsLayout, and the close listener stops the service, whose onDestroy removes
 * the panel.
 */
package dormerix.daycounter.manual;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dormerix.daycounter.R;

public class ShowHintService extends Service {

    View hintView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Raw screen coordinates of the latest touch and of the drag anchor, kept here by
     * DragTouchListener between events.
     */
    float downRawX, downRawY, rawX, rawY;
    /**
     * Hint list inside the panel, set by bindButtons and shown or hidden by ToggleHintsListener.
     */
    LinearLayout hintsLayout;

    /**
     * Applies the Roboto-Light asset font to each labelled view and button of the panel, so the
     * inflated layout must contain every id looked up here.
     */
    private void setFonts(){

        final TextView tv_hinttitle = (TextView) hintView.findViewById(R.id.tv_hinttitle);
        tv_hinttitle.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item1 = (TextView) hintView.findViewById(R.id.item1);
        tv_item1.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item1_content = (TextView) hintView.findViewById(R.id.item1_content);
        tv_item1_content.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item2 = (TextView) hintView.findViewById(R.id.item2);
        tv_item2.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item2_content = (TextView) hintView.findViewById(R.id.item2_content);
        tv_item2_content.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item3 = (TextView) hintView.findViewById(R.id.item3);
        tv_item3.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item3_content = (TextView) hintView.findViewById(R.id.item3_content);
        tv_item3_content.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item4 = (TextView) hintView.findViewById(R.id.item4);
        tv_item4.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_item4_content = (TextView) hintView.findViewById(R.id.item4_content);
        tv_item4_content.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final Button btn_close = (Button) hintView.findViewById(R.id.btn_close);
        btn_close.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final Button btn_showhide = (Button) hintView.findViewById(R.id.btn_showhide);
        btn_showhide.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

        final TextView tv_movable = (TextView) hintView.findViewById(R.id.tv_movable);
        tv_movable.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf"));

    }

    private void showOverlay(final int viewId){

        layoutParams = new WindowManager.LayoutParams();
        // A system alert window lies over other apps; because it is not focusable, key input keeps
        // going to the windows beneath it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.alpha = 0.8f;
        // With centered gravity, layoutParams.x and y are offsets from the screen center, and
        // DragTouchListener adds to them.
        layoutParams.gravity = Gravity.CENTER;
        hintView = LayoutInflater.from(this).inflate(viewId, null);

        // These calls look up views inside hintView, so they must come after the inflate.
        setFonts();
        bindButtons();
        bindDrag();

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // layoutParams stays the window's live params, and drag updates reuse the same object.
        windowManager.addView(hintView, layoutParams);

    }

    private void bindButtons() {

        hintsLayout = (LinearLayout) hintView.findViewById(R.id.ll_hints);

        Button btn = (Button) hintView.findViewById(R.id.btn_close);
        btn.setOnClickListener(new CloseClickListener(this));

        btn = (Button) hintView.findViewById(R.id.btn_showhide);
        btn.setOnClickListener(new ToggleHintsListener(this));

    }

    private void bindDrag(){

        hintView.setOnTouchListener(new DragTouchListener(this));

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Null means the service cannot be bound; it runs only through start calls.
        return null;

    }

    @Override
    public void onDestroy(){

        // hintView is set only in showOverlay, so a service stopped before it shows the panel has
        // nothing to remove.
        if (hintView != null){
            windowManager.removeView(hintView);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        // Only the first start adds the panel, so onDestroy removes the one panel there is. The
        // system may restart the service after a kill without calling this again.
        if (hintView == null)
            showOverlay(R.layout.view_urlhint);
        return Service.START_STICKY_COMPATIBILITY;

    }

}
