/*
 * Provides the shared activity shell for screens with a toolbar, a navigation drawer and a single
 * fragment container whose pages are built by a TabRegistry. A subclass calls initialize from its
 * own onCreate; that wires the views, sets the toolbar to title-only and, on a fresh start, adds
 * the page named in the intent as the root back stack entry. Fragments then drive the UI through
 * the BaseFragmentListener overrides: showDialog swaps pages and reshapes the back stack by tag,
 * and setToolbarStyle switches between menu, back, close, title-only and hidden modes. The toolbar
 * mode held in state decides what the home button, the navigation click listener and the drawer
 * lock do, and onBackPressed closes the drawer, defers to the fragment, pops or finishes, in that
 * order.
 */
package com.zendatia.mobile.android.binding.generated

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.support.customtabs.CustomTabsIntent
import android.support.design.widget.AppBarLayout
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBar
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import com.zendatia.mobile.android.R
import com.zendatia.mobile.android.core.navigation.TabArgs
import com.zendatia.mobile.android.core.navigation.TabRegistry
import com.zendatia.mobile.android.core.ui.KeyboardUtils
import com.zendatia.mobile.android.core.ui.ListDividerDecoration
import java.util.ArrayList

/**
 * Handling of NavigationView item selection is left to subclasses, since this abstract class
 * registers itself as the listener but does not implement it.
 */
abstract class BaseActivity : AppCompatActivity(),
  NavigationView.OnNavigationItemSelectedListener,
  FragmentManager.OnBackStackChangedListener,
  BaseFragmentListener {

  // ---------------------------------------------------------------------------------------------
  // Properties
  // ---------------------------------------------------------------------------------------------
  lateinit var fragmentContainer: FrameLayout
  lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
  lateinit var drawerLayout: DrawerLayout
  lateinit var toolbar: Toolbar
  lateinit var appBarLayout: AppBarLayout
  lateinit var pageManager: TabRegistry

  /**
   * Starts as HIDDEN so that the TITLE_ONLY call in initialize differs from it and is applied
   * rather than skipped by setToolbarStyle's early return.
   */
  private var state = ToolbarButtonMode.HIDDEN
  lateinit var navigationView: NavigationView

  /**
   * Asks the registry for the key of whichever fragment currently fills the container.
   */
  protected val currentPageName: String?
    get() = pageManager.keyOf(supportFragmentManager.findFragmentById(fragmentContainer.id))

  // ---------------------------------------------------------------------------------------------
  // OnCreate
  // ---------------------------------------------------------------------------------------------
  protected open fun initialize(savedInstanceState: Bundle?,
                                fragmentContainer: FrameLayout,
                                navigationView: NavigationView,
                                drawerLayout: DrawerLayout,
                                toolbar: Toolbar,
                                appBar: AppBarLayout,
                                pageManager: TabRegistry) {
    // super.onCreate is called here, so subclasses must call initialize from onCreate in place of
    // super.onCreate, and must pass every view before any other member of this class touches the
    // lateinit fields.
    super.onCreate(savedInstanceState)
    overridePendingTransition(0, 0)
    this.fragmentContainer = fragmentContainer
    this.navigationView = navigationView
    this.drawerLayout = drawerLayout
    this.toolbar = toolbar
    this.appBarLayout = appBar
    this.pageManager = pageManager

    // Set Toolbar
    setSupportActionBar(toolbar)

    // NavigationDrawer Toggle
    actionBarDrawerToggle = object : ActionBarDrawerToggle(this, drawerLayout,
      toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
      override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
      }

      override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        this@BaseActivity.onDrawerOpen()
      }
    }
    // The toggle calls this listener when its drawer indicator is disabled, so in BACK mode a tap
    // hides the keyboard and goes back, in CLOSE mode it hides the keyboard and finishes, and in
    // the other modes it does nothing.
    actionBarDrawerToggle.toolbarNavigationClickListener = object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (innerState == ToolbarButtonMode.BACK) {
          KeyboardUtils.hideKeyboard(this@BaseActivity)
          this@BaseActivity.onBackPressed()
        } else if (innerState == ToolbarButtonMode.CLOSE) {
          KeyboardUtils.hideKeyboard(this@BaseActivity)
          this@BaseActivity.finish()
        }
      }
    }

    // Track Nav Menu Clicks
    navigationView.setNavigationItemSelectedListener(this)

    // Set Menu Item Divider
    addMenuDivider(navigationView)

    // Drawer
    drawerLayout.addDrawerListener(actionBarDrawerToggle)

    // Set Default Drawer State
    setToolbarStyle(ToolbarButtonMode.TITLE_ONLY)

    // Listen for Back Stack Changes
    supportFragmentManager.addOnBackStackChangedListener(this)

    // Determine If We Should Direct To A Specific Page, or Root Page
    val intent = this.intent
    val firstPageFragment = getFragmentFromIntent(savedInstanceState, intent)

    // Add Default Fragment To UI
    if (savedInstanceState == null && firstPageFragment != null) {
      val transaction = supportFragmentManager.beginTransaction()
      // Naming the first entry ROOT_FRAGMENT lets showDialog pop back to it and lets onBackPressed
      // finish when it is the only entry left.
      transaction.addToBackStack("ROOT_FRAGMENT")
      transaction.add(fragmentContainer.id, firstPageFragment)
      transaction.commit()
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Menu Item Divider
  // ---------------------------------------------------------------------------------------------
  private fun addMenuDivider(view: NavigationView) {
    // Assumes the NavigationView's first child is its menu RecyclerView; when it is not, no
    // divider is added, and any exception is logged rather than thrown.
    try {
      val linearLayout = view.getChildAt(0)
      if (linearLayout is RecyclerView) {
        val recyclerview = linearLayout as RecyclerView
        recyclerview.addItemDecoration(ListDividerDecoration(this))
      }
    } catch (e: Exception) {
      Log.e(getLogTag(), "Add divider to menu")
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Navigation Drawer Methods
  // ---------------------------------------------------------------------------------------------
  protected open fun onDrawerOpen() {

  }

  protected fun closeDrawer(gravity: Int) {
    drawerLayout.closeDrawer(gravity)
  }

  open fun lockDrawer() {
    // Locks every drawer closed, while isDrawerLocked checks only the start drawer; onRetry undoes
    // this lock.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
  }

  open fun isDrawerLocked(): Boolean {
    return drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED
  }

  // ---------------------------------------------------------------------------------------------
  // Page Manager: For Resolving What Fragment Should Be On Top
  // ---------------------------------------------------------------------------------------------
  protected fun getFragmentFromIntent(bundle: Bundle?, intent: Intent?): Fragment? {
    // If Saved State != Null, Don't Overwrite Fragment
    if (bundle != null) {
      // With saved state the fragment manager restores the old fragments, so no new first page is
      // built.
      return null
    }

    if (intent == null) {
      return null
    }

    // Get Args
    val tabTag = intent.getStringExtra("PAGE_TO_SHOW_BUNDLE_TAG")
    // A missing or empty tag means no specific page was requested.
    if (tabTag == null || tabTag.isEmpty()) {
      return null
    }

    // The raw intent string becomes a TabArgs, whose key and extras choose and configure the
    // fragment.
    var args = TabArgs.builder(tabTag).build()

    // Create Fragment From Page Key
    val fragment = pageManager.createFragment(args.key, args.extras)

    // Add Extras if provided
    if (fragment != null) {
      val extras = intent.getBundleExtra("EXTRAS_FOR_PAGE_TO_SHOW_BUNDLE_TAG")

      if (extras != null) {
        if (fragment.arguments == null) {
          fragment.arguments = Bundle()
        }

        // Intent extras are merged over any arguments the registry set, so a key present in both
        // takes the intent's value.
        fragment.arguments!!.putAll(extras)
      }
    }

    return fragment
  }

  /**
   * Every page shown here gets its own back stack entry; page.addToBackStack only chooses which
   * animations run.
   */
  override fun showDialog(page: TabArgs) {
    val fragment = pageManager.createFragment(page.key, page.extras)
    if (fragment == null) {
      Log.e(getLogTag(), "No fragment for name: " + page.key)
      return
    }

    val transaction = supportFragmentManager.beginTransaction()

    Log.d(getLogTag(), "Clear Stack To Page: " + page.tag + " exclusive: " + page.reuse)
    var backStackDestinationTag = page.key
    if (page.tag != null && page.tag.isNotBlank()) {
      // With reuse false the entry named page.tag is popped as well; with reuse true it stays and
      // only the entries above it go.
      val flag = if (!page.reuse) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
      supportFragmentManager.popBackStack(page.tag, flag)

      // Save destination, either by tag or by page name.
      backStackDestinationTag = if (supportFragmentManager.backStackEntryCount == 0 || page.tag == "ROOT_FRAGMENT" && flag == FragmentManager.POP_BACK_STACK_INCLUSIVE) "ROOT_FRAGMENT" else page.key
    }

    transaction.addToBackStack(backStackDestinationTag)

    if (page.addToBackStack) {
      // Untagged pages get pop animations too; tagged pages get only enter and exit animations.
      if (page.tag == null || page.tag.isBlank()) {
        // Custom animations
        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_clear_exit,
                                        R.anim.fragment_slide_pop_enter, R.anim.fragment_slide_clear_exit)
      } else {
        transaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_clear_exit)
      }
    }

    transaction.replace(fragmentContainer.id, fragment)
    transaction.commit()
  }

  override fun showTitle(pageName: String) {
    // Look Up The Menu Item Id For The Page
    val idx = pageManager.indexOf(pageName)
    // Zero and negative results are both treated as no matching menu item, and the value is used
    // as a menu item id rather than a position.
    if (idx <= 0) {
      return
    }

    // Mark The Menu Item As Checked
    navigationView.menu.findItem(idx).isChecked = true
  }

  override fun showNotice(title: String) {
    // Set Title
    supportActionBar?.title = title
  }

  override fun setProgress(progress: Float?) {
    // Elevation can only be set from API 21, and a null progress leaves it unchanged.
    if (Build.VERSION.SDK_INT >= 21 && progress != null) {
      val dip = progress
      val r = resources
      // Converts the dp value to pixels, so 4f on a display with density 2.0 gives an elevation of
      // 8 pixels.
      val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                                         r.displayMetrics)
      appBarLayout.elevation = px
    }
  }

  override fun showMessage(value: String) {
    // The hide action's listener does nothing itself; the snackbar closes because Snackbar
    // dismisses after an action is clicked.
    Snackbar.make(fragmentContainer, value, Snackbar.LENGTH_LONG).setAction(
      R.string.common_action_hide, DismissClickListener).show()
  }

  override fun onViewReady() {
    // Gives the app bar a 4dp elevation once the fragment's view is ready.
    setProgress(4f)
  }

  open fun openCustomTab(url: String, colorRes: Int) {
    val builder = CustomTabsIntent.Builder()
    val context: Context = this

    // colorRes is a color resource id that is resolved to a color before being given to the tab
    // builder.
    builder.setToolbarColor(ContextCompat.getColor(context, colorRes))
    builder.setStartAnimations(context, R.anim.fragment_slide_enter, R.anim.fragment_slide_exit)
    builder.setExitAnimations(context, R.anim.fragment_slide_pop_enter,
                              R.anim.fragment_slide_pop_exit)
    val customTab = builder.build()
    customTab.launchUrl(context, Uri.parse(url))
  }

  protected open fun onToolbarStyleChanged(style: ToolbarButtonMode) {

  }

  protected val innerState: ToolbarButtonMode
    get() = state

  override fun setToolbarStyle(style: ToolbarButtonMode) {
    if (style == state) {
      return
    }
    // state changes even when there is no action bar, in which case the views keep their old look
    // and onToolbarStyleChanged is not called.
    this.state = style
    val ab: ActionBar? = supportActionBar
    if (ab != null) {
      when (style) {
        ToolbarButtonMode.MENU -> {
          actionBarDrawerToggle.isDrawerIndicatorEnabled = true
          ab.setDisplayHomeAsUpEnabled(false)
          actionBarDrawerToggle.syncState()
          setMenuToolbarIcon()
          toolbar.visibility = View.VISIBLE
          // MENU is the only mode that unlocks the drawer, through onRetry; every other branch
          // locks it closed.
          onRetry()
        }
        ToolbarButtonMode.BACK -> {
          actionBarDrawerToggle.isDrawerIndicatorEnabled = false
          ab.setDisplayHomeAsUpEnabled(true)
          actionBarDrawerToggle.syncState()
          setBackToolbarIcon()
          toolbar.visibility = View.VISIBLE
          lockDrawer()
        }
        ToolbarButtonMode.TITLE_ONLY -> {
          actionBarDrawerToggle.isDrawerIndicatorEnabled = false
          ab.setDisplayHomeAsUpEnabled(false)
          actionBarDrawerToggle.syncState()
          clearToolbarNavigationIcon()
          toolbar.visibility = View.VISIBLE
          lockDrawer()
        }
        ToolbarButtonMode.HIDDEN -> {
          actionBarDrawerToggle.isDrawerIndicatorEnabled = false
          ab.setDisplayHomeAsUpEnabled(false)
          actionBarDrawerToggle.syncState()
          clearToolbarNavigationIcon()
          toolbar.visibility = View.GONE
          lockDrawer()
        }
        ToolbarButtonMode.CLOSE -> {
          actionBarDrawerToggle.isDrawerIndicatorEnabled = false
          setBackToolbarIcon()
          // The close icon replaces the home-as-up indicator; setBackToolbarIcon before it only
          // affects the toolbar on KitKat and below.
          ab.setHomeAsUpIndicator(R.drawable.ic_close_white)
          ab.setDisplayHomeAsUpEnabled(true)
          actionBarDrawerToggle.syncState()
          toolbar.visibility = View.VISIBLE
          lockDrawer()
        }
      }
      onToolbarStyleChanged(style)
    }
  }

  private fun clearToolbarNavigationIcon() {
    // On API 19 and below the navigation icon and title color are set on the toolbar directly;
    // newer versions leave this to the toggle and action bar calls.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_toolbar_text_color_primary))
      toolbar.navigationIcon = null
    }
  }

  private fun setBackToolbarIcon() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_toolbar_text_color_primary))
      val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_menu_back, theme)
      toolbar.navigationIcon = drawable
    }
  }

  private fun setMenuToolbarIcon() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_toolbar_text_color_primary))
      val drawable = VectorDrawableCompat.create(resources, R.drawable.ic_menu_burger, theme)
      toolbar.navigationIcon = drawable
    }
  }

  override fun onBackPressed() {
    // RULE #1: If Drawer Is Open, Close It
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START)
      return
    }

    // RULE #2: Check If The Current Fragment Handled Back
    val currentFragment = supportFragmentManager.findFragmentById(fragmentContainer.id)
    // A BaseFragment2 that reports the back press as handled stops it here.
    if (currentFragment is BaseFragment2<*>) {

      val fragmentBackHandled = currentFragment.isBackHandled
      if (fragmentBackHandled) {
        return
      }
    }

    // RULE #3: Pop The Back Stack, Or Close The Screen If Only The Root Remains
    try {
      val backStack = supportFragmentManager.backStackEntryCount
      // One entry means only the root page is left, so the activity finishes instead of emptying
      // the container.
      if (backStack <= 1) {
        finish()
      } else {
        supportFragmentManager.popBackStack()
      }
    } catch (ex: Exception) {
      Log.e(getLogTag(), "onBackPressed", ex)
    }

  }

  override fun onBackStackChanged() {
    Log.d(getLogTag(), "BackStackChanged size -> " + supportFragmentManager.backStackEntryCount)
    val backList: List<FragmentManager.BackStackEntry> = run {
      val destination = ArrayList<Int>()
      // The loop collects the indices 0 to count minus one, since it breaks once index reaches the
      // count; the entries are only logged.
      for (index in 0..supportFragmentManager.backStackEntryCount) {
        if (index == supportFragmentManager.backStackEntryCount) {
          break
        }
        destination.add(index)
      }
      destination.map { e -> supportFragmentManager.getBackStackEntryAt(e) }
    }
    backList.forEach {
      entry -> Log.d(getLogTag(), "BackStackChanged entry -> $entry")
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    actionBarDrawerToggle.onConfigurationChanged(newConfig)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return if (keyCode == KeyEvent.KEYCODE_MENU) {
      if (!isDrawerLocked()) {
        // The menu key toggles the drawer unless the start drawer is locked, and the key is
        // consumed in both cases.
        onFinish()
      }

      true
    } else super.onKeyDown(keyCode, event)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // In MENU mode the home button toggles the drawer, in BACK mode it goes back, and in any
      // other mode it is passed to super.
      if (state == ToolbarButtonMode.MENU) {
        onFinish()
        return true
      }

      if (state == ToolbarButtonMode.BACK) {
        KeyboardUtils.hideKeyboard(this)
        onBackPressed()
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    // Sync the toggle state after onRestoreInstanceState has occurred.
    actionBarDrawerToggle.syncState()
  }

  override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
    super.onPostCreate(savedInstanceState, persistentState)
    // Sync the toggle state after onRestoreInstanceState has occurred.
    actionBarDrawerToggle.syncState()
  }

  override fun onRetry() {
    // LOCK_MODE_UNDEFINED drops the lock set by lockDrawer so the drawer can be swiped and opened
    // again.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED)
  }

  override fun onFinish() {
    // Toggles the start drawer: closes it when open, otherwise opens it.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START)
    } else {
      drawerLayout.openDrawer(GravityCompat.START)
    }
  }

  object DismissClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
  }

  companion object {
    private val TAG = "ArchLib"

    init {
      // Required To Support Vector Drawables Below Api 21
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun getLogTag(): String{
      return TAG
    }
  }
}
