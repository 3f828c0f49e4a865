/*
 * Shows a full-screen reward dialog in one of two modes. With an empty title it shows only the
 * product image, with a wave animation. Otherwise the title is treated as a prize key: one switch
 * maps it to counts for six reward rows (gt, ns, co, pig, point, roullet) plus a kind string, and
 * only rows whose count is above zero are filled, shown and animated. Yes, No and Ok forward to a
 * PublicNoticeListener and then dismiss, and a Handler can dismiss the dialog by itself after
 * dismissTime milliseconds. A roullet reward also updates shared Main state and sends it through
 * postData, which retries through tryAgainMethod until MainActivity.tryCounterLimit is reached.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import elsavia.brain.game.com.puzzlequiz2.R;
import elsavia.brain.game.com.puzzlequiz2.StaticUtils;
import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;

/**
 * Holds all of its configuration in plain fields set by the constructor or setListener, so a copy
 * rebuilt through the no-argument constructor starts from the defaults below.
 */
public class Prize_Dialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_message,tv_title,tv_okButton,tv_no,tv_yes;
    private ImageView iv_img,iv_product;
    private LinearLayoutCompat lay_product;
    /**
     * Each reward has a row layout, a count view (no underscore), a subtitle view (trailing
     * underscore) and an icon, and the four are always shown or hidden together.
     */
    private LinearLayoutCompat lay_gt,lay_ns,lay_co,lay_pig, lay_point, lay_roullet;
    private TextView tv_gt,tv_ns,tv_co,tv_pig, tv_point, tv_roullet;
    private TextView tv_gt_,tv_ns_,tv_co_,tv_pig_, tv_point_, tv_roullet_;
    private ImageView iv_gt,iv_ns,iv_co,iv_pig, iv_point, iv_roullet;
    private LinearLayoutCompat lay_yesNo;
    /**
     * Both default to empty strings, so a dialog made with the no-argument constructor hides the
     * message and title views and takes the product-image branch.
     */
    private String msg = "",title = "";
    /**
     * dismissTime is in milliseconds and goes straight to postDelayed; a logo of 0 hides iv_img;
     * product is the image resource shown only in product mode.
     */
    private int dismissTime,logo,product;
    /**
     * With the defaults, isAutoDismiss is true and dismissTime is 0, so the dismiss runnable is
     * posted with no delay and runs on the next pass of the message loop.
     */
    private boolean isAutoDismiss = true,haveOkButton = true,haveYesNoButtons = false;
    /**
     * The button handlers call this listener without a null check, so it must be supplied through
     * the full constructor or setListener before any button is tapped.
     */
    private PublicNoticeListener listener = null;
    private Handler handler;
    private Runnable runnable;
    /**
     * Filled lazily with the parent FragmentManager on the first postData, getData or retry-dialog
     * call, and reused after that.
     */
    private FragmentManager fm;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * The fragment framework uses this public no-argument constructor when it recreates the
     * dialog, and every field then keeps its default value.
     */
    public Prize_Dialog(){
    }
    /**
     * Only stores the values; none of them reach the view until onCreateView reads them.
     */
    public Prize_Dialog(String title,String msg,int logo,int product, boolean isAutoDismiss, int dismissTime, boolean haveOkButton, boolean haveYesNoButtons, PublicNoticeListener listener) {
        this.title = title;
        this.msg = msg;
        this.logo = logo;
        this.product = product;
        this.isAutoDismiss = isAutoDismiss;
        this.dismissTime = dismissTime;
        this.haveOkButton = haveOkButton;
        this.haveYesNoButtons = haveYesNoButtons;
        this.listener = listener;
    }
    /**
     * Replaces any listener given to the constructor; the latest one set is the one the buttons
     * call.
     */
    public void setListener(PublicNoticeListener listener){
        this.listener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the DialogFragment places the
        // returned view in its own window.
        View v = inflater.inflate(R.layout.layout_prize_dialog, container,false);
        tv_message = v.findViewById(R.id.tv_message);
        tv_title = v.findViewById(R.id.tv_title);
        tv_okButton = v.findViewById(R.id.tv_okButton);

        iv_img = v.findViewById(R.id.iv_img);
        iv_product = v.findViewById(R.id.iv_product);
        lay_product = v.findViewById(R.id.lay_product);

        lay_gt = v.findViewById(R.id.lay_gt);
        lay_ns = v.findViewById(R.id.lay_ns);
        lay_co = v.findViewById(R.id.lay_co);
        lay_pig = v.findViewById(R.id.lay_pig);
        lay_point = v.findViewById(R.id.lay_point);
        lay_roullet = v.findViewById(R.id.lay_roullet);
        tv_gt = v.findViewById(R.id.tv_gt);
        tv_ns = v.findViewById(R.id.tv_ns);
        tv_co = v.findViewById(R.id.tv_co);
        tv_pig = v.findViewById(R.id.tv_pig);
        tv_point = v.findViewById(R.id.tv_point);
        tv_roullet = v.findViewById(R.id.tv_roullet);
        tv_gt_ = v.findViewById(R.id.tv_gt_);
        tv_ns_ = v.findViewById(R.id.tv_ns_);
        tv_co_ = v.findViewById(R.id.tv_co_);
        tv_pig_ = v.findViewById(R.id.tv_pig_);
        tv_point_ = v.findViewById(R.id.tv_point_);
        tv_roullet_ = v.findViewById(R.id.tv_roullet_);
        iv_gt = v.findViewById(R.id.iv_gt);
        iv_ns = v.findViewById(R.id.iv_ns);
        iv_co = v.findViewById(R.id.iv_co);
        iv_pig = v.findViewById(R.id.iv_pig);
        iv_point = v.findViewById(R.id.iv_point);
        iv_roullet = v.findViewById(R.id.iv_roullet);



        lay_yesNo = v.findViewById(R.id.lay_yesNo);
        tv_no = v.findViewById(R.id.tv_no);
        tv_yes = v.findViewById(R.id.tv_yes);

        if(haveYesNoButtons){
            lay_yesNo.setVisibility(View.VISIBLE);
        }else {
            lay_yesNo.setVisibility(View.GONE);

        }
        if(haveOkButton){
            tv_okButton.setVisibility(View.VISIBLE);
        }else {
            tv_okButton.setVisibility(View.GONE);

        }
        // compareTo returning 0 means msg is exactly empty; any other text is shown as is.
        if(msg.compareTo("") == 0){
            tv_message.setVisibility(View.GONE);
        }else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(msg);
        }
        // When non-empty, the title view gets a fixed text rather than the title field, because
        // the field's value is read only as the prize key in the switch below.
        if(title.compareTo("") == 0){
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("تحویل محصول");
        }
        if(logo == 0){
            iv_img.setVisibility(View.GONE);
        }else {
            iv_img.setVisibility(View.VISIBLE);
            iv_img.setImageResource(logo);
        }
        // An empty title selects product mode: the reward rows container is hidden and only
        // iv_product is shown and waved for one second.
        if(title.equals("")){
            iv_product.setVisibility(View.VISIBLE);
            lay_product.setVisibility(View.GONE);
            iv_product.setImageResource(product);
            YoYo.with(Techniques.Wave).duration(1000).playOn(iv_product);
        }else {
            iv_product.setVisibility(View.GONE);
            lay_product.setVisibility(View.VISIBLE);

            // the title is the prize key that decides the reward amounts
            int gt = 0,ns = 0,co = 0,pig = 0, point = 0, roullet = 0;
            // The kind decides the subtitle under the gt and ns rows. It stays empty when the key
            // matches no case.
            String kind = "";
            // A key that matches no case leaves every count at 0, so all six rows end up hidden
            // and lay_product is shown empty.
            switch (title){
                case "newChance1goldenTicket1Point20":
                    gt = 1; ns = 1; point = 5; kind = "chanceCard";

                    break;
                case "newChance2goldenTicket1Point20":
                    gt = 1; ns = 2; point = 5; kind = "chanceCard";
                    break;
                case "newChance1goldenTicket2Point20":
                    gt = 2; ns = 1; point = 5; kind = "chanceCard";
                    break;
                case "20newChanceShop":
                    ns = 20; point = 50; kind = "shop";
                    break;
                case "5newChanceShop":
                    ns = 5; point = 13; kind = "shop";
                    break;
                case "goldenTicket1Point20":
                    gt = 1; point = 5; kind = "chanceCard";
                    break;
                case "newChance2goldenTicket2Point20":
                    gt = 2; ns = 2; point = 5; kind = "chanceCard";
                    break;
                case "goldenTicket2point":
                    gt = 2; point = 7;
                    // The vip test compares Main.vip with "vip" followed by Main.today. For
                    // "goldenTicket2point" it gives point 7 normally and 17 when Main.vip matches.
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 17;
                    }
                    kind = "gardone";
                    break;
                case "goldenTicketDayPlay":
                    gt = 1; point = 2; kind = "DayPlay";
                    break;
                // In these "gardone" cases point starts at 0 and becomes 7 only on a vip match, so
                // the point row appears only in that case.
                case "goldenTicket1":
                    gt = 1;
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    kind = "gardone";
                    break;
                case "goldenTicket2":
                    gt = 2;
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    kind = "gardone";
                    break;
                case "goldenTicket3":
                    gt = 3;
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    kind = "gardone";
                    break;
                case "goldenTicket4":
                    gt = 4;
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    kind = "gardone";
                    break;
                case "goldenTicket5":
                    gt = 5;
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    kind = "gardone";
                    break;
                case "20goldenTicketShop":
                    gt = 20; point = 72; kind = "shop";
                    break;
                case "32goldenTicketShop":
                    gt = 32; point = 99; kind = "shop";
                    break;
                case "5goldenTicketShop":
                    gt = 5; point = 20; kind = "shop";
                    break;
                case "1goldenTicketShop":
                    gt = 1; point = 4; kind = "shop";
                    break;
                // Same pattern as the single-count "gardone" keys: fixed ns and gt, with the point
                // count of 7 only on a vip match.
                case "newChance3goldenTicket1":
                    ns = 3; gt = 1; kind = "gardone";

                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "newChance1goldenTicket1":
                    ns = 1; gt = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "newChance2goldenTicket1":
                    ns = 2; gt = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "coin3":
                    co = 3; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "coin2":
                    co = 2; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "coin7point":
                    co = 7; point = 7; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 17;
                    }
                    break;
                // The only key with kind "Pig"; since kind does not affect the co row, this only
                // changes which subtitle the gt and ns rows would get, and both are 0 here.
                case "coin64Pig":
                    co = 64; point = 10; kind = "Pig";
                    break;
                case "coin1goldenTicket1pig":
                    co = 1; gt = 1; pig = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "newChance1Vid":
                    ns = 1; point = 2; kind = "vid";
                    break;
                case "goldenTicket1Vid":
                    gt = 1; point = 2; kind = "vid";
                    break;
                case "2newChanceShop":
                    ns = 2; point = 6; kind = "shop";
                    break;
                case "30goldenTicket30newChanceShop":
                    gt = 30; ns = 30; point = 149; kind = "shop";
                    break;
                case "45newChanceShop":
                    ns = 45; point = 98; kind = "shop";
                    break;
                case "newChance5goldenTicket1point":
                    gt = 1; ns = 5; point = 7; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 17;
                    }
                    break;
                case "newChance1goldenTicket2pig":
                    gt = 2; ns = 1; pig = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "newChance4goldenTicket1pig":
                    gt = 1; ns = 4; pig = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "newChance3goldenTicket2Point20":
                    gt = 2; ns = 3; point = 5; kind = "chanceCard";
                    break;
                case "newChance3goldenTicket3Point20":
                    gt = 3; ns = 3; point = 5; kind = "chanceCard";
                    break;
                case "goldenTicket3newChance2point":
                    gt = 3; ns = 2; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                // This is the only key that sets roullet, so it is the only one that triggers the
                // Main update and network post further down.
                case "goldenTicket2Roulletepig":
                    gt = 2; roullet = 1; pig = 1; kind = "gardone";
                    if(Main.vip.equals("vip"+Main.today)){
                        point = 7;
                    }
                    break;
                case "500coinShop":
                    co = 500; point = 108; kind = "shop";
                    break;
                case "200coinShop":
                    co = 200; point = 48; kind = "shop";
                    break;
                case "1000coinShop":
                    co = 1000; point = 198; kind = "shop";
                    break;
                case "80coinShop":
                    co = 80; point = 22; kind = "shop";
                    break;
                case "18coinShop":
                    co = 18; point = 6; kind = "shop";
                    break;
            }
            // The subtitle is chosen by the first test that holds: kind, then point == 20, then
            // the two vip forms. For "goldenTicket3" without a vip match, kind is "gardone" and
            // point is 0, so no branch runs and tv_gt_ keeps the text it got from the layout.
            if(gt > 0){
                tv_gt .setText(String.valueOf(gt));
                if(kind.equals("DayPlay") || kind.equals("chanceCard")){
                    tv_gt_ .setText("23: 59: 59");
                }else if(kind.equals("shop")){
                    tv_gt_ .setText(" قابل ذخیره");
                }else if(kind.equals("vid")){
                    tv_gt_ .setText("23: 59: 59");
                }else if(point == 20){
                    tv_gt_ .setText("23: 59: 59");
                }else if(Main.vip.equals(Main.today) ){
                    tv_gt_ .setText("23: 59: 59");
                }else if(Main.vip.equals("vip"+Main.today) ){
                    tv_gt_ .setText(" قابل ذخیره");
                }

                lay_gt.setVisibility(View.VISIBLE);
                // The four animations run together with rising durations (0.3, 0.5, 1.0 and 1.2
                // s): the row slides in, the icon bounces, the number flips and the subtitle
                // flashes last.
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_gt);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_gt);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_gt);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_gt_);
            }else {
                // GONE rather than INVISIBLE, so hidden rows take no space and the rows shown
                // close up.
                lay_gt.setVisibility(View.GONE);

            }
            // The subtitle rules are the same as for the gt row, so a key that sets both gt and ns
            // gives both rows the same subtitle.
            if(ns > 0){
                tv_ns .setText(String.valueOf(ns));
                if(kind.equals("DayPlay") || kind.equals("chanceCard")){
                    tv_ns_ .setText("23: 59: 59");
                }else if(kind.equals("shop")){
                    tv_ns_ .setText(" قابل ذخیره");
                }else if(kind.equals("vid")){
                    tv_ns_ .setText("23: 59: 59");
                }else if(point == 20){
                    tv_ns_ .setText("23: 59: 59");
                }else if(Main.vip.equals(Main.today) ){
                    tv_ns_ .setText("23: 59: 59");
                }else if(Main.vip.equals("vip"+Main.today) ){
                    tv_ns_ .setText(" قابل ذخیره");

                }

                lay_ns.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_ns);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_ns);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_ns);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_ns_);
            }else {
                lay_ns.setVisibility(View.GONE);

            }
            // Unlike gt and ns, the co subtitle does not depend on kind or the vip state.
            if(co > 0){
                tv_co .setText(String.valueOf(co));
                tv_co_ .setText(" قابل ذخیره");

                lay_co.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_co);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_co);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_co);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_co_);
            }else {
                lay_co.setVisibility(View.GONE);

            }
            if(pig > 0){
                // The pig subtitle depends only on the shared Main.pig value. It gets one text at
                // exactly 64, another for 32 through 63 (for example 40), and a third otherwise,
                // including values above 64.
                if(Main.pig == 64){
                    tv_pig_ .setText("پرشد.بشکن");
                }else if(Main.pig >= 32 && Main.pig < 64){
                    tv_pig_ .setText(" قابل خـرید");
                }else {
                    tv_pig_ .setText(" قابل ذخیره");

                }
                tv_pig .setText(String.valueOf(pig));
                lay_pig.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_pig);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_pig);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_pig);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_pig_);
            }else {
                lay_pig.setVisibility(View.GONE);

            }
            if(point > 0){
                tv_point_ .setText(" قابل ذخیره");
                tv_point .setText(String.valueOf(point));
                lay_point.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_point);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_point);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_point);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_point_);
            }else {
                lay_point.setVisibility(View.GONE);

            }
            // Besides showing the row, this branch has side effects that run each time the view is
            // created for a key with roullet above zero.
            if(roullet > 0){
                tv_roullet_ .setText("   رایگـان   ");
                tv_roullet .setText(String.valueOf(roullet));
                lay_roullet.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInRight).duration(300).playOn(lay_roullet);
                YoYo.with(Techniques.RubberBand).duration(500).playOn(iv_roullet);
                YoYo.with(Techniques.FlipInY).duration(1000).playOn(tv_roullet);
                YoYo.with(Techniques.Flash).duration(1200).playOn(tv_roullet_);
                // Overwrites the shared Main.vip, so any vip comparison made after this point,
                // here or elsewhere, sees the new value.
                Main.vip = "00000000";
                // Expects Main.clients2 to hold at least one entry. Its det4 is rebuilt by
                // StaticUtils and the whole client is posted with open and close both true.
                Main.clients2.get(0).setDet4(StaticUtils.makeDet4forClients2());
                postData("updateClient2", Main.clients2.get(0), new MethodFinished() {
                    @Override
                    public void onMethodFinished() {
                        // Runs only after the post succeeds, either at once or after the retries
                        // done by tryAgainMethod.
                        Toast.makeText(getContext(), "گردونه رایگان فعال شد", Toast.LENGTH_SHORT).show();
                    }

                    // Left empty, so running out of retries leaves the local Main changes in place
                    // and only the TryAgain_Dialog informs the user.
                    @Override
                    public void onTryFinished() {

                    }
                },true,true);
            }else {
                lay_roullet.setVisibility(View.GONE);

            }
        }

        // Each of the three buttons animates, notifies the listener, and then dismisses only while
        // the fragment still has a context. dismissAllowingStateLoss avoids the exception a plain
        // dismiss throws after the state has been saved.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.btnClickAnimate(tv_yes,getActivity());
                listener.onYesClicked();
                if(getContext() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.btnClickAnimate(tv_no,getActivity());
                listener.onNoClicked();
                if(getContext() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
        tv_okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.btnClickAnimate(tv_okButton,getActivity());
                listener.onOkClicked();
                if(getContext() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
        // The key listener returns false for every key, so back and other keys go on to the
        // dialog's default handling.
        if(getDialog() != null)
            getDialog().setOnCancelListener(null);
        if(getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });
        }
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here because onCreateView runs on it.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Any exception from dismissing, for example when the fragment is no longer
                // attached by the time the delay ends, is swallowed so the delayed call cannot
                // crash the app.
                try {
                    dismissAllowingStateLoss();
                } catch (Exception exp){

                }
            }
        };
        // When auto-dismiss is off the runnable is created but never posted, so the dialog stays
        // until a button closes it.
        if(isAutoDismiss){

            handler.postDelayed(runnable,dismissTime);

        }
        return v;
    }

    /**
     * Removes a pending auto-dismiss so it cannot run against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * setStyle has to be called before the dialog is created. onCreate runs before onCreateDialog,
     * so the full-screen style applies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.FullScreenDialogStyle);
    }

    /**
     * Plays the shared button animation for any view that has this fragment as its click listener,
     * and does nothing else.
     */
    @Override
    public void onClick(View v) {
        StaticUtils.btnClickAnimate(v,getActivity());
    }

    /**
     * Callback for the three buttons. Each method runs before the dialog dismisses itself.
     */
    public interface PublicNoticeListener{
        public void onYesClicked();

        void onNoClicked();
        void onOkClicked();

    }

    /**
     * Shows a Progress_Dialog that carries out the request. The post-increment passes the current
     * tryCounter and then raises it, so a first attempt gets 0 and leaves the counter at 1. Here
     * open and close are only passed on to retries.
     */
    private void postData(String request,Object data, MethodFinished methodFinished,boolean open,boolean close){
        try {
            if (fm == null) {
                fm = getParentFragmentManager();
            }
            Progress_Dialog progress_dialog = new Progress_Dialog(request, data, MainActivity.tryCounter++);

            progress_dialog.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
                @Override
                public void onDataReceived() {
                    // A success resets the shared counter so the next request starts with a full
                    // set of attempts.
                    MainActivity.tryCounter = 0;
                    methodFinished.onMethodFinished();
                }

                @Override
                public void onDataError() {
                    // Errors are sent to the UI thread because tryAgainMethod may show dialogs. If
                    // the activity is gone, the error is dropped and no callback runs.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tryAgainMethod("post",request,data,methodFinished,open,close);
                            }
                        });
                    }
                }
            });
            progress_dialog.show(fm, "DIALOG FRAGMENT");
        }  catch (Exception ex){

        }
    }
    /**
     * Retries the failed request as a post only when method is "post", and as a get otherwise.
     * Once the shared counter reaches the limit, it stops and offers a dialog instead.
     */
    private void tryAgainMethod(String method,String request, Object obj, MethodFinished methodFinished, boolean open, boolean close) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every attempt below the limit repeats the request as it was made.
                    if(MainActivity.tryCounter < MainActivity.tryCounterLimit){
                        // With a limit of 3, for example, the attempts pass 0, 1 and 2 and leave
                        // the counter at 3, so the third failure fails the 3 < 3 test and goes to
                        // the dialog.
                        if(method.equals("post")){
                            postData(request,obj, methodFinished,open,close);
                        }else {
                            getData(request, methodFinished,open,close);
                        }
                    }else {
                        // Tells the caller that the automatic retries are used up before the user
                        // is asked to choose.
                        methodFinished.onTryFinished();

                        try {
                            if(fm == null){
                                fm = getParentFragmentManager();
                            }
                            // Not auto-dismissed, with the yes/no pair enabled and no Ok button.
                            // The wifi icon and the two button labels frame a manual retry or an
                            // exit.
                            TryAgain_Dialog tryAgain_dialog = new TryAgain_Dialog("", "ظاهراً به اینترنت وصل نیستید\nلطفا تنظیمات اینترنت را چک کنید", R.mipmap.wifi, false, 0, false, true, "تلاش مجدد",
                                    "خروج","", new TryAgain_Dialog.PublicNoticeListener() {
                                @Override
                                public void onYesClicked() {
                                    // A manual retry resets the counter, so it gets a full new
                                    // round of automatic attempts, and it repeats the same method
                                    // with the same arguments.
                                    MainActivity.tryCounter = 0;
                                    // Here only "get" and "post" are matched exactly, while the
                                    // automatic path above treats every value other than "post" as
                                    // a get.
                                    if(method.equals("get")){
                                        getData(request, methodFinished,open,close);
                                    }else if(method.equals("post")){
                                        postData(request,obj, methodFinished,open,close);
                                    }

                                }

                                @Override
                                public void onNoClicked() {
                                    // Choosing to leave also resets the counter and then closes
                                    // this prize dialog if it is still attached.
                                    MainActivity.tryCounter = 0;if(getContext() != null) {
                                        dismissAllowingStateLoss();
                                    }
                                }

                                @Override
                                public void onOkClicked() {


                                }
                            });
                            tryAgain_dialog.show(fm, "");
                            // Made non-cancelable right after showing, so back or an outside tap
                            // cannot close it and the user must pick one of the buttons.
                            tryAgain_dialog.setCancelable(false);
                        }catch (Exception ex){

                        }

                    }
                }
            });
        }
    }
    /**
     * Uses the Progress_Dialog constructor without a data object and passes close to it. The
     * counter handling is the same as in postData, but the dialog is shown only when open is true.
     */
    private void getData(String request, MethodFinished methodFinished, boolean open, boolean close) {
        try {
            if (fm == null) {
                fm = getParentFragmentManager();
            }
            Progress_Dialog progress_dialog = new Progress_Dialog(request, MainActivity.tryCounter++, close);

            progress_dialog.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
                @Override
                public void onDataReceived() {
                    Log.i("data00", "onDataReceived: receive Data successfully");
                    MainActivity.tryCounter = 0;
                    methodFinished.onMethodFinished();
                }

                @Override
                public void onDataError() {
                    // The new Object is never read on the get path, because tryAgainMethod passes
                    // obj only to postData.
                    tryAgainMethod("get",request, new Object(), methodFinished, open, close);
                }
            });
            if (open) {
                progress_dialog.show(fm, "Open");
            }
        }catch (Exception ex) {

        }
    }
    /**
     * Completion callback for postData and getData: onMethodFinished runs after a success, and
     * onTryFinished once the automatic retries are used up.
     */
    interface MethodFinished{
        public void onMethodFinished();
        public void onTryFinished();
    }
}
