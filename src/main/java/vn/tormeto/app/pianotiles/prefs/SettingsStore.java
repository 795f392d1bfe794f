/*
 * Singleton store for the game's settings, kept in a private SharedPreferences file named after
 * the package. It holds one best score per mode as a long, plus guide, sound and first-install
 * flags as booleans. Reads fall back to -1 for an unset score and to true for an unset flag, so a
 * fresh install starts with the guide and sound on. Each write uses its own editor, applied or
 * committed by SDK level. The sound flag is also cached in a static field that setSoundOpen keeps
 * in step.
 */
package vn.tormeto.app.pianotiles.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore
{

    private SettingsStore(Context context)
    {
        prefsName = null;
        prefs = null;
        // e.g. package "a.b" gives the file "a.b_ui_preferences".
        prefsName = context.getPackageName() + "_ui_preferences";
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The instance is built once from the application context; later calls return it and ignore
     * their context.
     */
    public static SettingsStore getInstance(Context context)
    {
        if(instance == null)
            instance = new SettingsStore(context.getApplicationContext());
        return instance;
    }

    public final void setClassicHighestScore(long score)
    {
        writeLong("CLASSIC_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getClassicHighestScore()
    {
        return readLong("CLASSIC_HIGHEST_SCORE");
    }

    public final void setArcadeHighestScore(long score)
    {
        writeLong("ARCADE_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getArcadeHighestScore()
    {
        return readLong("ARCADE_HIGHEST_SCORE");
    }

    public final void setRerunHighestScore(long score)
    {
        writeLong("RERUN_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getRerunHighestScore()
    {
        return readLong("RERUN_HIGHEST_SCORE");
    }

    public final void setTaskHighestScore(long score)
    {
        // The task mode's score lives under the key NEWT_HIGHEST_SCORE, so renaming the key would
        // lose saved scores.
        writeLong("NEWT_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getTaskHighestScore()
    {
        return readLong("NEWT_HIGHEST_SCORE");
    }

    public final void setRushHighestScore(long score)
    {
        writeLong("RUSH_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getRushHighestScore()
    {
        return readLong("RUSH_HIGHEST_SCORE");
    }

    public final void setRelayHighestScore(long score)
    {
        writeLong("RELAY_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getRelayHighestScore()
    {
        return readLong("RELAY_HIGHEST_SCORE");
    }

    public final void setZenHighestScore(long score)
    {
        writeLong("ZEN_HIGHEST_SCORE", Long.valueOf(score));
    }

    public final long getZenHighestScore()
    {
        return readLong("ZEN_HIGHEST_SCORE");
    }

    public final void setGuideOpen(boolean flag)
    {
        writeBoolean("IS_GUIDE_OPEN", flag);
    }

    public final boolean isGuideOpen()
    {
        return readBoolean("IS_GUIDE_OPEN");
    }

    public final void setSoundOpen(boolean flag)
    {
        // The cache is updated before the write, so isSoundOpen returns the new value at once,
        // even before apply reaches disk.
        soundOpenCache = Boolean.valueOf(flag);
        writeBoolean("IS_SOUND_OPEN", flag);
    }

    public final boolean isSoundOpen()
    {
        // Only a read with a null cache goes to the preferences. Because the field is public and
        // static, setting it to null forces the next call to read again.
        if(soundOpenCache == null)
            soundOpenCache = Boolean.valueOf(readBoolean("IS_SOUND_OPEN"));
        return soundOpenCache.booleanValue();
    }

    private long readLong(String key)
    {
        // The -1 default marks a score that was never saved.
        return prefs.getLong(key, -1L);
    }

    private boolean readBoolean(String key)
    {
        // The true default makes every unset flag read as on, the first-install flag included.
        return prefs.getBoolean(key, true);
    }

    private void writeBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        commitEditor(editor);
    }

    private void writeLong(String key, Long value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value.longValue());
        commitEditor(editor);
    }

    private static void commitEditor(SharedPreferences.Editor editor)
    {
        // From Gingerbread, apply() writes in the background; before that, commit() writes
        // synchronously. The result is ignored either way.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            editor.apply();
            return;
        } else
        {
            editor.commit();
            return;
        }
    }

    /**
     * Returns true only once. On the first call the unset flag reads as true and false is written,
     * so every later call returns false.
     */
    public final boolean consumeFirstInstallFlag()
    {
        boolean first = readBoolean("isFirstInstallShortCut4.0");
        if(first)
            writeBoolean("isFirstInstallShortCut4.0", false);
        return first;
    }

    private static SettingsStore instance = null;
    private String prefsName;
    private SharedPreferences prefs;
    /**
     * Shared cache for the sound flag; null means it has not been read yet.
     */
    public static Boolean soundOpenCache = null;

}
