/*
 * A full-screen, non-closable dialog with one button that sends the user either to email sign-up
 * or to guest registration. When the first generalInfoModels entry has isAutoRegister 0, the
 * button opens Auth_DF; otherwise it offers Guest_Dialog, whose guest choice saves the auth values
 * with Hawk and calls makeNewUser. Network calls run through postData and getData, which show a
 * Progress_Dialog and share MainActivity.tryCounter. tryAgainMethod repeats a failed call until
 * tryCounterLimit is reached and then shows a TryAgain_Dialog. The chain is post updateClient2,
 * then a welcome Notice_Dialog, then get getClient2ByToken, then start List.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog_fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.hawk.Hawk;

import elsavia.brain.game.com.puzzlequiz2.R;
import elsavia.brain.game.com.puzzlequiz2.StaticUtils;
import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.List;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;
import elsavia.brain.game.com.puzzlequiz2.dialog.Guest_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.Notice_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.Progress_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.TryAgain_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog_fragment_match.Auth_DF;
import elsavia.brain.game.com.puzzlequiz2.model.AppModel;
import elsavia.brain.game.com.puzzlequiz2.model_match.Client2Model;

public class PrivacyPolicy_DF extends DialogFragment {
    private TextView iv_download;
    /**
     * Cached manager for every dialog this fragment opens; each path fills it from
     * getParentFragmentManager just before its first use.
     */
    private FragmentManager fm;
    private ImageView iv_badan;
private ImageView note1,note2;
    String serverResponce = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.layout_privacypolicy, container, false);

        iv_download = convertView.findViewById(R.id.iv_download);

        note2 = convertView.findViewById(R.id.note2);
        // When market is not 1, note2 gets an alternative mipmap image; with market 1 the layout's
        // own image stays.
        if (MainActivity.market != 1){
            note2.setImageResource(R.mipmap.versionnote4_bazar);
        }

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.btnClickAnimate(iv_download, getActivity());

                // Only the first generalInfoModels entry is read, so the list must be non-empty or
                // this throws before any dialog opens.
                if (Main.generalInfoModels.get(0).getIsAutoRegister() == 0) {
                    dismissAllowingStateLoss();
                    if (fm == null) {
                        fm = getParentFragmentManager();}
                    Auth_DF dialog = new Auth_DF();
                    dialog.show(fm, "");
                } else {

                    // Any exception while building or showing Guest_Dialog is caught and shown as
                    // a toast, so the click does not crash the fragment.
                    try {
                        if (fm == null) {
                            fm = getParentFragmentManager();}
                        Guest_Dialog dialog = new Guest_Dialog(new Guest_Dialog.PublicNoticeListener() {

                            @Override
                            public void onEmailClicked() {
                                Toast.makeText(getContext(), "Email", Toast.LENGTH_SHORT).show();
                                if (fm == null) {
                                    fm = getParentFragmentManager();}

                                // Auth_DF is shown first and this dialog is dismissed afterwards;
                                // dismissAllowingStateLoss does not throw if the state was already
                                // saved.
                                Auth_DF dialog = new Auth_DF();
                                dialog.show(fm, "");
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onGuestClicked() {
                                Toast.makeText(getContext(), "Guest", Toast.LENGTH_SHORT).show();

                                // These values are written before makeNewUser because it reads
                                // USERCODE back from Hawk to build the registration request.
                                Hawk.put("AuthToken", Main.authTokenResult);
                                Hawk.put("HaveAuth", true);
                                Hawk.put("DEVICE_IDD", MainActivity.deviceId);
                                Hawk.put("USERCODE", Main.TokenResult);


                                makeNewUser();

                            }
                        });
                        dialog.show(fm, "");
                    } catch (Exception q) {
                        Toast.makeText(getContext(), "error" + q.toString(), Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });


        // Both dialog setups depend on getDialog(); if there is no dialog, neither the cancel nor
        // the key listener is installed.
        if (getDialog() != null)
            getDialog().setOnCancelListener(null);

        if (getDialog() != null)
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Any key other than back returns false and falls through to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consume the back button so the dialog stays open.
                        return true;
                    }
                    else return false;
                }
            });

        return convertView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Hand-rolled parser that drops the first and last characters, splits on commas and checks
     * only the first three pieces. The input needs at least three comma-free, unspaced pairs.
     * Example: {"id":5,"versionName":"1.2","versionCode":"12"} gives '"id":5', and substring(5)
     * gives 5. '"versionName":"1.2"' drops its 15-character prefix and the closing quote, leaving
     * 1.2.
     */
    public AppModel jsonStringToAppModel(String jsonData){
        AppModel myAppModel = new AppModel();
        String s[] = jsonData.substring(1,jsonData.length()-1).split(",");
        for (int i=0;i<3;i++) {
            if (s[i].contains("\"id\"")) {
                myAppModel.setId(Integer.parseInt(s[i].substring(5)));
            }
            if (s[i].contains("\"versionName\"")) {
                myAppModel.setVersionName(s[i].substring(15, s[i].length() - 1));
            }
            if (s[i].contains("\"versionCode\"")) {
                myAppModel.setVersionCode(s[i].substring(15, s[i].length() - 1));
            }
            if (s[i].contains("\"det1\"")) {
                // The prefix '"detN":"' is 8 characters, so offset 8 starts the value; a det field
                // is set only if it sits in the first three pieces.
                myAppModel.setDet1(s[i].substring(8, s[i].length() - 1));
            }
            if (s[i].contains("\"det2\"")) {
                myAppModel.setDet2(s[i].substring(8, s[i].length() - 1));
            }
            if (s[i].contains("\"det3\"")) {
                myAppModel.setDet3(s[i].substring(8, s[i].length() - 1));
            }
            if (s[i].contains("\"det4\"")) {
                myAppModel.setDet4(s[i].substring(8, s[i].length() - 1));
            }
        }
        return myAppModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make it a full screen dialog
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }
    /**
     * Each attempt post-increments the shared tryCounter, so from 0 the dialog gets 0 and the
     * counter becomes 1. Success resets it to 0 and calls the callback. Failure hands all
     * arguments to tryAgainMethod on the UI thread. show and check are only passed along to
     * retries, and exceptions here are swallowed.
     */
    private void postData(String request, Object postObject, MethodFinished methodFinished, boolean show, boolean check) {
        try {
            if (fm==null) {
                fm = getParentFragmentManager();}

            Progress_Dialog dialog=new Progress_Dialog(request,postObject, MainActivity.tryCounter++);
            dialog.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
                @Override
                public void onDataReceived() {

                    MainActivity.tryCounter=0;
                    methodFinished.onMethodFinished();

                }

                @Override
                public void onDataError() {

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tryAgainMethod("post", request, postObject, methodFinished, show, check);
                            }
                        });
                    }
                }


            });
            dialog.show(fm,"DIALOG FRAGMENT");
        }catch (Exception t){}
    }
    /**
     * The method string picks the call to repeat: "post" reruns postData, and anything else reruns
     * getData. For example, with a limit of 3, attempts numbered 0, 1 and 2 fail, the counter
     * reaches 3, and the else branch runs.
     */
    private void tryAgainMethod(String method, String myRequest,Object postObject,MethodFinished methodFinished,boolean show,boolean check){
        if(getActivity()!=null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.tryCounter<MainActivity.tryCounterLimit){
                        if(method.equals("post")){
                            postData(myRequest,postObject,methodFinished,show, check);
                        }else {
                            getData(myRequest,methodFinished,show, check);
                        }
                    }else {

                        // The caller's onTryFinished runs before the TryAgain_Dialog appears.
                        methodFinished.onTryFinished();
                        try{
                            if (fm==null) {
                                fm = getParentFragmentManager();}



                            TryAgain_Dialog dialog1=new TryAgain_Dialog("","ظاهراً به اینترنت وصل نیستید\nلطفا تنظیمات اینترنت را چک کنید",R.mipmap.wifi,false,0,false,true, "تلاش مجدد","خروج","",new TryAgain_Dialog.PublicNoticeListener() {
                                @Override
                                public void onYesClicked() {
                                    // The counter is reset so a manual retry gets a full set of
                                    // automatic attempts again; only "get" and "post" are
                                    // recognised here.
                                    MainActivity.tryCounter=0;
                                    if(method.equals("get")){
                                        getData(myRequest,methodFinished,show, check);
                                    }else if(method.equals("post")){
                                        postData(myRequest,postObject,methodFinished,show, check);
                                    }
                                }

                                @Override
                                public void onNoClicked() {
                                    // Choosing the second button resets the counter and closes
                                    // this fragment, but only while it is still attached to a
                                    // context.
                                    MainActivity.tryCounter=0;
                                    if (getContext() != null){

                                        dismissAllowingStateLoss();}
                                }

                                @Override
                                public void onOkClicked() {
                                }
                            });
                            dialog1.show(fm,"");
                            // Cancelling is turned off after showing, so only the dialog's buttons
                            // can close it.
                            dialog1.setCancelable(false);
                        }catch (Exception t){}


                    }
                }
            });

    }
    /**
     * Like postData, but it sends no body, passes check to Progress_Dialog, and shows the dialog
     * only when show is true. Exceptions produce a toast only when MainActivity.isTest is set.
     */
    private void getData(String request, MethodFinished methodFinished, boolean show, boolean check)  {
        try {
            if (fm==null) {
                fm = getParentFragmentManager();}

            Progress_Dialog dialog = new Progress_Dialog(request,MainActivity.tryCounter++, check);
            dialog.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
                @Override
                public void onDataReceived() {

                    Log.i("data00", "onDataReceived: receive Data successfully");
                    MainActivity.tryCounter=0;
                    methodFinished.onMethodFinished();
                }

                @Override
                public void onDataError() {
                    // tryAgainMethod itself moves to the UI thread, so no runOnUiThread is needed
                    // here; the placeholder Object is ignored because the method is "get".
                    tryAgainMethod("get", request, new Object(), methodFinished, show, check);
                }

            });
            if (show){
                dialog.show(fm,"Open");}
        }catch (Exception e){
            if (MainActivity.isTest){
                Toast.makeText(getContext(),""+e,Toast.LENGTH_SHORT).show();}
        }

    }
    /**
     * The success callback runs after data arrives; onTryFinished runs once the automatic retries
     * are used up.
     */
    interface MethodFinished{
        void onMethodFinished();
        void onTryFinished();
    }
    private void makeNewUser() {


        String mVersion = "NotAvalable";
        String mName = "NotAvalable";
        int mSDK = 0;


        // Each device property is read in its own try, so one failure keeps only that field at its
        // default of "NotAvalable" or 0.
        try {
            mVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        try {
            mSDK = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        try {
            mName = StaticUtils.getDeviceName();
        } catch (Exception e) {
        }
        // Example: market 1, device name X, release 11, SDK 30 and appVersionCode 42 give "Sto.1
        // dev.X Ver.11 Sdk.30 AppVer.42".
        Main.userDeviceProperty = "Sto." + MainActivity.market + " dev." + mName + " Ver." + mVersion + " Sdk." + mSDK + " AppVer." + MainActivity.appVersionCode;

        // The request uses the Hawk USERCODE (default "NOT_FOUND"), the auth token, USER_LEVEL
        // (default 1) for both the level and the card lookup, and the starting amounts from the
        // first generalInfoModels entry; the other arguments are fixed literals.
        postData("updateClient2", new Client2Model(Hawk.get("USERCODE", "NOT_FOUND"), Main.authTokenResult, "", 0, "", 0, StaticUtils.getCardByLevel(Hawk.get("USER_LEVEL", 1)), 1, Hawk.get("USER_LEVEL", 1), Main.generalInfoModels.get(0).getCoinAtFirst(), Main.generalInfoModels.get(0).getChanceAtFirst(), Main.generalInfoModels.get(0).getTicketAtFirst(), Main.generalInfoModels.get(0).getGoldenTicketAtFirst(), 0, 0, "", Main.userDeviceProperty, Main.generalInfoModels.get(0).getCreditAtFirst(), "", "", "", 10000, "", "", "", "", 1, "0", ""), new MethodFinished() {
            @Override
            public void onMethodFinished() {
                if (fm==null){
                    fm=getParentFragmentManager();}

                // The welcome notice includes the starting credit from generalInfoModels; of its
                // three callbacks, only the OK button does anything.
                Notice_Dialog dialog = new Notice_Dialog("خوش آمدید", "ثبت نام شما با موفقیت انجام شد و جوایز ثبت نام به حساب شما افزوده شد. حساب شما به مبلغ " + Main.generalInfoModels.get(0).getCreditAtFirst() + " تومان شارژ شد. برای بازیابی این حساب کاربری در آینده، حسابتان را به ایمیل متصل کنید. موفق باشید.", R.mipmap.noche,false,0,true, false,  new Notice_Dialog.PublicNoticeListener() {
                    @Override
                    public void onYesClicked() {

                    }

                    @Override
                    public void onNoClicked() {

                    }

                    @Override
                    public void onOkClicked() {
                        // After OK, the client is fetched with show and check set; on success
                        // HaveAuth is set again, List is started, and this fragment is dismissed.
                        getData("getClient2ByToken", new MethodFinished() {
                            @Override
                            public void onMethodFinished() {

                                Hawk.put("HaveAuth", true);

                                startActivity(new Intent(getContext(), List.class));
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onTryFinished() {

                            }
                        }, true, true);
                    }
                });
                dialog.show(fm, "");
            }

            // Nothing extra happens when retries run out; the TryAgain_Dialog from tryAgainMethod
            // is the user's only path forward.
            @Override
            public void onTryFinished() {

            }
        }, true, true);
    }
}
