/*
 * Checks a caller-supplied identifier, saves it in shared preferences, then opens one of seven
 * screens chosen by an integer code. The host registers a subclass through setInstance, and its
 * execute method is the callback that JumpOutUtils uses to send results and errors back. A
 * rejected identifier is reported through that callback with code -1 before any screen opens.
 * goSelfTest also keeps the last Context it received in the static mContext.
 */
package com.obvevia.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.obvevia.StoreValue;
import com.obvevia.ui.CaptureActivity;
import com.obvevia.ui.DiseaseFindingDrugActivity;
import com.obvevia.ui.EvaluationActivity;
import com.obvevia.ui.HealthyGuideActivity;
import com.obvevia.ui.QuerySymptomV2Activity;
import com.obvevia.ui.SelfDrugDirActivity;
import com.obvevia.ui.SerchActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class GoodsSearchProvider {
    /**
     * Single static slot that setInstance fills and JumpOutUtils reads; while it is null, results
     * and errors are dropped without notice.
     */
    public static GoodsSearchProvider instance;
    public static Context mContext;
    /**
     * These codes match the literal case labels in jumpMarkMed, so changing a value here does not
     * change which screen opens.
     */
    public static int GuideMedicine =1;
    public static int SelfMedicine =2;
    public static int DiseaseMedicine = 3;
    public static int ChineseMedicine = 4;
    public static int DrugStorage = 5;
    public static int Evaluation = 6;
    public static int DiseaSeymptoms = 7;

    /**
     * Receives results from JumpOutUtils: code 1 with search text from searchByName, code -1 with
     * an error message from myExcption.
     */
    public abstract void execute(int resultCode, String results);

    public static final void setInstance(GoodsSearchProvider instanceProvider) {
        instance = instanceProvider;
    }

    public static GoodsSearchProvider getInstance() {
        return instance;
    }
    /**
     * A null context or identifier returns with no report. An empty identifier, or one with any
     * character outside ASCII letters and digits, is reported as an error; for example "ab12"
     * passes and "ab-12" fails.
     */
    public  void goSelfTest(Context context, String vocalNum, int postType) {
        if(context ==null||vocalNum==null)
            return;
        mContext = context;
        new StoreValue(context);
        if (vocalNum == null || vocalNum.equals("") || !checkMark(vocalNum)) {
            JumpOutUtils.myExcption();
            return;
        }
        // The same identifier is written under both keys of the "zcyyclient" file before any
        // screen opens, so the opened screen can read it.
        SPUtil.set(context, "visitorOnlyMark", vocalNum);
        SPUtil.set(context, "postUserId", vocalNum);
        jumpMarkMed(context, postType);
    }

    /**
     * The anchored pattern with "+" needs at least one character, so an empty string never
     * matches; the pattern is compiled again on every call.
     */
    private boolean checkMark(String onlyMark) {
        // 只能输入0-9，a-z，A-Z
        String regex = "^[A-Za-z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(onlyMark);
        return matcher.matches();
    }

    /**
     * @param context
     * @param postType 进入界面标记
     */
    private void jumpMarkMed(Context context, int postType) {
        // A postType outside 1 to 7 matches no case, so no screen opens and no error is reported,
        // although the identifier is already stored.
        switch (postType) {
            case 1:
                // Without camera permission this branch asks for it with request code 123 and
                // shows a toast but does not open the scanner, so the caller must call again after
                // permission is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    // 申请权限
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            123);
                    Toast.makeText(context, "请打开相机权限", Toast.LENGTH_SHORT).show();
                } else {
                    Intent openCameraIntent = new Intent(context, CaptureActivity.class);
                    openCameraIntent.putExtra("isfrist", true);
                    context.startActivity(openCameraIntent);
                }
                break;
            case 2:
                Intent intent = new Intent(context, SelfDrugDirActivity.class);
                context.startActivity(intent);
                break;
            case 3:
                Intent intent1 = new Intent(context, DiseaseFindingDrugActivity.class);
                context.startActivity(intent1);
                break;
            case 4:
                Intent intent2 = new Intent(context, HealthyGuideActivity.class);
                context.startActivity(intent2);
                break;
            case 5:
                Intent intent3 = new Intent(context, SerchActivity.class);
                context.startActivity(intent3);
                break;
            case 6:
                Intent intent4 = new Intent(context, EvaluationActivity.class);
                context.startActivity(intent4);
                break;
            case 7:
                context.startActivity(new Intent(context, QuerySymptomV2Activity.class));
                break;
        }

    }

}
