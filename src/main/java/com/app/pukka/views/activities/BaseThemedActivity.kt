/*
 * Base for the app's screens: before any resources load, it caps the font scale and applies a
 * saved language, and in onCreate it inflates the subclass layout, styles the status bar, sets
 * night mode from preferences and turns HomeViewModel's apiResponse events into toasts, dialogs
 * and a progress indicator. Subclasses supply the layout, init, the status-bar choice and
 * up-navigation handling. init runs only after the content view and the response observer are in
 * place. Each onResume sends one status update while ACCESS_TOKEN is non-empty, and its
 * subscription is kept in the view model's disposables.
 */
package com.app.pukka.views.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.ClickDebounce
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.NetworkAction
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils2
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.MyFunctions2
import com.app.pukka.viewmodels.HomeViewModel
import com.app.pukka.viewmodels.ViewModelObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

abstract class BaseThemedActivity : AppCompatActivity() {

    /**
     * Built on first use with this activity as context, so screens that never show a dialog or
     * progress indicator never create it.
     */
    val utils: AppUtils2 by lazy {
        AppUtils2(this)
    }

    val preferences: PreferenceStore by lazy {
        PreferenceStore(this)
    }

    /**
     * ViewModelProvider scopes the instance to this activity, so it survives configuration
     * changes; onCreate first touches it when the observer is attached, before init runs.
     */
    val viewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * Runs before onCreate, while the activity's resources do not exist yet, which is why font
     * scale and locale can still be overridden here.
     */
    override fun attachBaseContext(newBase: Context?) {
        val configuration = newBase?.resources?.configuration
        val overrideConfiguration = Configuration(configuration)
        val fontScale: Float = newBase?.resources?.configuration?.fontScale ?: 1F
        //codes for limiting font scaling
        val minFontScale = 1F
        val maxFontScale = 1.2F
        // A system scale of 1.5 becomes 1.2, and 0.85 becomes 1.0, so text is never drawn below
        // default size or more than 20% above it.
        overrideConfiguration.fontScale = fontScale.coerceIn(minFontScale, maxFontScale)
        // The language chosen in the settings, if any.
        newBase?.let { PreferenceStore(it).sharedPreferences.getString("language", null) }
            ?.let { overrideConfiguration.setLocale(Locale(it)) }
        // Must come before super.attachBaseContext and before anything reads resources, because
        // ContextThemeWrapper refuses an override once its resources exist.
        applyOverrideConfiguration(overrideConfiguration)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Set the content view based on the layout ID returned by getLayoutResId */
        setContentView(getLayoutResId())

        val window = window
        // Read once per creation, so changing what a subclass returns later has no effect until
        // the activity is recreated.
        if (isTransparentStatusBar()) {
            // this will extend your background to the whole screen
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // set status bar color as transparent
            window.statusBarColor = Color.TRANSPARENT;

            // lay the content out behind the status bar
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // set the status bar from the window itself.
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        }

        // The mode key defaults to true, so with no stored value the app starts in night mode;
        // FOLLOW_SYSTEM is never picked here.
        if (preferences.sharedPreferences.getBoolean("mode", true)) {
            setDefaultNightMode(ThemeMode.YES)
        } else {
            setDefaultNightMode(ThemeMode.NO)
        }

        // The observer is bound to this activity's lifecycle, so events arrive only while it is at
        // least started; every subclass screen shares this handling.
        viewModel.apiResponse.observe(this, {
            when (it) {
                is NetworkAction.Success<*> -> {
                    // Success data is cast to Message without a check, so a success event must
                    // carry a Message.
                    MyFunctions2.showToast(applicationContext, (it.data as Message).message)
                }

                is NetworkAction.Failure -> {
                    // An empty token means nobody is logged in, so every failure then shows the
                    // login prompt whatever its error text.
                    if (ApplicationGlobal.ACCESS_TOKEN.isEmpty())
                        utils.showDialog(this, getString(R.string.please_login_to_continue))

                    else when (it.errorMessage) {
                        getString(R.string.internet_couldn_t_connect) -> {
                            utils.showDialog(this, getString(R.string.connection_did_not_work_out))
                        }
                        getString(R.string.st_request_timeout) -> {
                            utils.showDialog(
                                this,
                                getString(R.string.our_servers_are_taking_a_while_to_respond)
                            )
                        }
                        else -> {
                            utils.showDialog(this, getString(R.string.something_went_wrong))
                        }
                    }
                }

                is NetworkAction.ShowLoader -> {
                    // flag true shows the progress indicator and false hides it.
                    if (it.flag) {
                        utils.showProgress(this)
                    } else {
                        utils.hideProgress()
                    }
                }
            }
        })
        // Subclasses can find their views in init, since the layout, window styling and response
        // observer are already set up.
        init()

        // ClickDebounce.lastClickTime is reset only if at least 500 ms have passed since its stored time.
        // ItemClickListener skips taps that fall within 500 ms of that same time.
        if ((SystemClock.elapsedRealtime() - ClickDebounce.lastClickTime) >= 500) {
            ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Return  The layout resource ID to be inflated in onCreate.
     */
    @LayoutRes
    abstract fun getLayoutResId(): Int
    abstract fun init()
    abstract fun isTransparentStatusBar(): Boolean

    enum class ThemeMode {
        YES, NO, FOLLOW_SYSTEM
    }

    /**
     * Maps the local enum onto AppCompatDelegate constants; the default night mode applies
     * process-wide, and AppCompat recreates started activities when it changes.
     */
    fun setDefaultNightMode(mode: ThemeMode) {
        AppCompatDelegate.setDefaultNightMode(
            when (mode) {
                ThemeMode.YES -> AppCompatDelegate.MODE_NIGHT_YES
                ThemeMode.NO -> AppCompatDelegate.MODE_NIGHT_NO
                ThemeMode.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }

    /**
     * super is not called, so handleNavigateUp is the only up action that happens.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleNavigateUp()
        return false
    }

    abstract fun handleNavigateUp()

    override fun onResume() {
        super.onResume()
        // the logged-out screens have no status to send
        if (ApplicationGlobal.ACCESS_TOKEN.isEmpty()) return
        // send the status request and keep its subscription with the view model's disposables
        val compositeDisposable = viewModel.compositeDisposable
        val callback = ViewModelObserver(viewModel)
        val observer = ResponseObserver(callback)
        // apiService must be set before a screen resumes with a token, or the !! throws; the
        // request runs on the io scheduler and delivers on the main thread.
        ApiClient.apiService!!.updateStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer itself is added because it is also the Disposable for this subscription.
        compositeDisposable.add(observer)
    }

    /**
     * When the launching intent carries isFromNotification, back starts HomeActivity with FROM = 1
     * as the root of a new task and clears the current one; otherwise it does an ordinary back
     * press.
     */
    fun goBack() {
        if (intent.getBooleanExtra("isFromNotification", false)) {
            startActivity(
                Intent(this, HomeActivity::class.java).putExtra(
                    "isFromNotification",
                    true
                ).putExtra("FROM", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        } else {
            super.onBackPressed()
        }
    }
}
