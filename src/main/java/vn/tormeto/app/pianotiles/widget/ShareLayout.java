/*
 * Panel of share buttons, plus static helpers that send a result to a chosen app. showShareButtons
 * checks four apps; Twitter, or failing it Zalo, fills one slot. When any button is shown, it
 * captures the given view and keeps ShareHelper's share path in a static field for
 * deleteSharedFile. shareImageOrTextToZalo and shareToPackage send an ACTION_SEND to the first
 * matching activity of the target package, and shareToGooglePlus uses a fixed component.
 * notifyCallback forwards to the ActionListener set by setCallback, if any.
 */
package vn.tormeto.app.pianotiles.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Iterator;

import vn.tormeto.app.cache.FileUtils;
import vn.tormeto.app.cache.ShareHelper;
import vn.tormeto.app.pianotiles.R;

public class ShareLayout extends RelativeLayout
{
    /**
     * Starts empty and clearShareText sets it to null, so readers must handle both.
     */
    String shareText;
    ActionListener callback;
    Context context;
    private LinearLayout contentLayout;
    /**
     * Static, so every instance shares it; showShareButtons sets it and deleteSharedFile reads it.
     */
    static String sharedFilePath = "";

    public ShareLayout(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        callback = null;
        shareText = "";
        context = context1;
        LayoutInflater.from(context1).inflate(R.layout.share_layout, this);
        initViews();
    }

    /**
     * Unlike the attribute constructor, this one also plays the slide-in animation, so initViews
     * must run first to find the content panel.
     */
    public ShareLayout(Context context1)
    {
        super(context1, null);
        callback = null;
        shareText = "";
        context = context1;
        LayoutInflater.from(context1).inflate(R.layout.share_layout, this);
        initViews();
        contentLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.share_menu_in));
    }

    /**
     * Deletes the file recorded by the last showShareButtons call on any instance; a missing file
     * is skipped.
     */
    public static void deleteSharedFile()
    {
        File file = new File(sharedFilePath);
        if(file.exists())
            file.delete();
    }

    public final void clearShareText()
    {
        shareText = null;
    }

    /**
     * Returns true when at least one share app is installed. Only then is the view captured, so
     * with no app no image is made.
     */
    public final boolean showShareButtons(View view)
    {
        boolean flag = false;
        if(FileUtils.isPackageInstalled(context, "com.twitter.android"))
        {
            flag = true;
            View imageview4 = findViewById(R.id.btn_twitter);
            imageview4.setVisibility(VISIBLE);
            imageview4.setOnClickListener(new TwitterShareClickListener(this));
        }
        // the twitter button is reused for zalo when twitter is missing
        if(!flag && FileUtils.isPackageInstalled(context, "com.zing.zalo"))
        {
            // The !flag test means Twitter is missing only because Twitter is checked first;
            // moving another check above it would change which app gets the slot.
            flag = true;
            View imageview3 = findViewById(R.id.btn_twitter);
            imageview3.setVisibility(VISIBLE);
            imageview3.setOnClickListener(new FileShareClickListener(this));
        }
        if(FileUtils.isPackageInstalled(context, "com.google.android.apps.plus"))
        {
            flag = true;
            View imageview2 = findViewById(R.id.btn_gplus);
            imageview2.setVisibility(VISIBLE);
            imageview2.setOnClickListener(new DefaultShareClickListener(this));
        }
        if(FileUtils.isPackageInstalled(context, "com.facebook.katana"))
        {
            flag = true;
            View imageview1 = findViewById(R.id.btn_facebook);
            imageview1.setVisibility(VISIBLE);
            imageview1.setOnClickListener(new FacebookShareClickListener(this));
        }
        // E.g. with only Facebook installed, flag turns true at the last check, so the view is
        // captured and its path saved.
        if(flag)
        {
            ShareHelper.captureView(view);
            sharedFilePath = ShareHelper.getSharePath();
        }
        return flag;
    }

    public final void initViews()
    {
        contentLayout = (LinearLayout)findViewById(R.id.share_content_layout);
        findViewById(R.id.tv_cancel).setOnClickListener(new CloseClickListener(this));
    }

    static void notifyCallback(ShareLayout layout)
    {
        if(layout.callback != null)
            layout.callback.onAction();
    }

    public final void setCallback(ActionListener actionlistener)
    {
        callback = actionlistener;
    }

    /**
     * Returns true only when a Zalo activity for the SEND type was found and started. It returns
     * false on a null context, a Zalo package that cannot be launched, no matching activity, or
     * any exception. The image type is used when the uri is non-null and non-empty, otherwise
     * plain text.
     */
    public static boolean shareImageOrTextToZalo(Context context1, String subject, String text, Uri uri)
    {
        if(context1 == null)
            return false;
        boolean flag = uri != null && !TextUtils.isEmpty(uri.toString());
        try
        {
            PackageManager packagemanager = context1.getPackageManager();
            // The launch intent serves only as an installed check; the send goes to the activity
            // found by the query below.
            Intent intent1 = packagemanager.getLaunchIntentForPackage("com.zing.zalo");
            if(intent1 != null)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                if(flag)
                    intent.setType("image/*");
                else
                    intent.setType("text/plain");
                ResolveInfo resolveinfo = null;
                // The first activity from the target package wins.
                Iterator<ResolveInfo> iterator = packagemanager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                // Scans the resolved activities in order and stops at the first whose package
                // matches, ignoring case.
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ResolveInfo resolveinfo1 = iterator.next();
                    if(resolveinfo1.activityInfo.packageName.equalsIgnoreCase("com.zing.zalo"))
                    {
                        resolveinfo = resolveinfo1;
                        break;
                    }
                } while(true);
                if(resolveinfo != null)
                {
                    ComponentName componentname = new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
                    intent.setComponent(componentname);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // NEW_TASK allows starting from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    if(flag)
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // True is returned right after this start call.
                    FileUtils.startActivitySafely(context1, intent);
                    return true;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Image only: does nothing unless path names an existing file, shared with the text. The
     * target component is fixed, not looked up.
     */
    public static void shareToGooglePlus(Context context1, String path, String text)
    {
        // When getExistingFile returns null, the method returns without sending anything.
        File file = FileUtils.getExistingFile(path);
        if(file != null)
        {
            Intent intent = new Intent();
            ComponentName componentname = new ComponentName("com.google.android.apps.plus", "com.google.android.apps.photos.phone.SendContentActivity");
            intent.setComponent(componentname);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // The stream uri comes from the checked File itself, while shareToPackage rebuilds it
            // from the path string.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            FileUtils.startActivitySafely(context1, intent);
        }
    }

    /**
     * Shares to the package with the subject and text, plus the image at path when that file exists,
     * else text only. Returns false for a null context or packageName, no launch intent, no SEND
     * activity, or an exception.
     */
    public static boolean shareToPackage(Context context1, String packageName, String subject, String text, String path)
    {
        if(context1 == null || packageName == null) {
            return false;
        }
        // flag becomes false when no file exists at path, which makes the intent plain text with
        // no stream; e.g. a deleted capture still shares the text.
        boolean flag = true;
        File file = FileUtils.getExistingFile(path);
        try
        {
            if(file == null)
                flag = false;
            PackageManager packagemanager = context1.getPackageManager();
            // Used only to tell whether the package is installed and can be launched.
            Intent intent1 = packagemanager.getLaunchIntentForPackage(packageName);
            if(intent1 != null)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                if(flag)
                    intent.setType("image/*");
                else
                    intent.setType("text/plain");
                ResolveInfo resolveinfo = null;
                Iterator<ResolveInfo> iterator = packagemanager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    ResolveInfo resolveinfo1 = iterator.next();
                    // The first resolved activity whose package equals packageName, ignoring case,
                    // is chosen, and its class name then targets the intent.
                    if(resolveinfo1.activityInfo.packageName.equalsIgnoreCase(packageName))
                    {
                        resolveinfo = resolveinfo1;
                        break;
                    }
                } while(true);
                if(resolveinfo != null)
                {
                    ComponentName componentname = new ComponentName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
                    intent.setComponent(componentname);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    if(flag)
                    {
                        Uri uri = Uri.parse("file://" + path);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    FileUtils.startActivitySafely(context1, intent);
                    return true;
                }
            }
        }
        catch(Exception exception)
        {
            // Exceptions are printed and reported as false, the same as finding no matching
            // activity.
            exception.printStackTrace();
        }
        return false;
    }
}
