/*
 * Exercises the app's shopping screens under Robolectric against the test server's catalogue, cart
 * and order data. Most tests sign in first and then open either the four-tab shell through shell
 * or a single screen through screen with its extras. They wait for lists filled from the server
 * and check rows, started intents, dialogs and toasts. serverPage requests a server page with
 * extra query parameters, both to prepare state (address, checkout, orders) and to read it back
 * (balance, cart, wish list). HostGeocoder shadows the platform Geocoder for the address-form
 * tests, naming a single fixed place.
 */
package com.mobile.androidapprecharge.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.androidapprecharge.ActivityAboutUs;
import com.mobile.androidapprecharge.ActivityMain;
import com.mobile.androidapprecharge.AppTestBase;
import com.mobile.androidapprecharge.ContactUs;
import com.mobile.androidapprecharge.PrivacyPolicy;
import com.mobile.androidapprecharge.R;
import com.mobile.androidapprecharge.Refundpolicy;
import com.mobile.androidapprecharge.Termscondtions;
import com.mobile.androidapprecharge.WebViewActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class ShoppingTest extends AppTestBase {

    /** Signs in and opens the shopping shell, as the home screen's Shopping tile does. */
    private ActivityMainShoppingNew shell() throws Exception {
        // The shell is opened directly, after signing in, rather than through the home screen's
        // tile, which only the first test taps.
        signIn("9876543210", "test123");
        return open(ActivityMainShoppingNew.class, new Intent(context(), ActivityMainShoppingNew.class));
    }

    /** Opens a shopping screen with the given extras (name, value, ...). */
    private static <T extends Activity> T screen(Class<T> type, String... extras) {
        Intent intent = new Intent(context(), type);
        // Extras come as name and value pairs read two at a time; an odd count reads past the
        // array and throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(type, intent);
    }

    private static Fragment tab(ActivityMainShoppingNew shop) {
        // A tab tap commits its fragment transaction through the main looper, so the looper is
        // idled before the fragment in rootLayout is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shop.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    private static int count(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so waits can poll before the first answer
        // has arrived.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The view of a list's row, scrolled to. */
    private static View row(RecyclerView rv, int position) throws InterruptedException {
        // Scrolling first lets a row outside the laid-out ones be bound; the wait covers the
        // layout pass that creates its view holder.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextInputLayout field(Activity form, int id) {
        return form.findViewById(id);
    }

    /** The screen the app started last, from an Activity or from the application's context (NEW_TASK). */
    private static Intent started(Activity from, Class<?> type) throws InterruptedException {
        // Screens started from an Activity and screens started from the application context with
        // NEW_TASK are recorded on different shadows, so both queues are polled.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        // When both queues hold an intent, the Activity's queue is used; only the chosen intent is
        // taken off, and the other stays queued.
        Intent next = shadowOf(from).peekNextStartedActivity() != null ? shadowOf(from).getNextStartedActivity() : shadowOf(from.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private String balance() throws Exception {
        // The login page's answer is reduced to the text inside its balance element, which is the
        // wallet balance the server holds at that moment.
        return serverPage("login.aspx", "").replaceAll(".*<balance>([^<]*)</balance>.*", "$1");
    }

    private void saveAddress() throws Exception {
        // Saves a delivery address on the server. Spaces are sent as %20 and the optional landmark
        // and alternate phone as the text null; the cart later shows that landmark as a dash.
        serverPage("addaddress.aspx", "&Pincode=380009&Houseno=12%20Park%20Street&Area=Navrangpura&City=Ahmedabad&State=Gujarat&Landmark=null"
                + "&CustName=Ravi%20Kumar&CustMobile=9876543210&CustAltPhoneNo=null");
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shoppingTileOpensTheShellWithItsFourTabs() throws Exception {
        // Signs in the second account and lands on its main screen; the Shopping tile is found in
        // the rvService grid by its title.
        ActivityMain main = home("9876543211", "retail123");
        tapTile(main, R.id.rvService, "Shopping");
        // The shell is opened from the intent the main screen started, so it receives the same
        // extras a real tap would give it.
        ActivityMainShoppingNew shop = open(ActivityMainShoppingNew.class, started(main, ActivityMainShoppingNew.class));
        assertTrue(tab(shop) instanceof FragmentShoppingHome);
        tap(shop, R.id.ll_category);
        assertTrue(tab(shop) instanceof FragmentShoppingCategory);
        tap(shop, R.id.ll_cart);
        assertTrue(tab(shop) instanceof FragmentShoppingCart);
        tap(shop, R.id.ll_profile);
        assertTrue(tab(shop) instanceof FragmentShoppingProfile);
        // The active tab's label takes colorPrimary while the others turn dark_gray.
        assertEquals(shop.getColor(R.color.colorPrimary), ((TextView) shop.findViewById(R.id.tv_profile)).getCurrentTextColor());
        assertEquals(shop.getColor(R.color.dark_gray), ((TextView) shop.findViewById(R.id.tv_cart)).getCurrentTextColor());
        tap(shop, R.id.ll_bt_home);
        assertTrue(tab(shop) instanceof FragmentShoppingHome);

        // The first back press only warns with a toast; the second one, with no time passing,
        // finishes the shell.
        shop.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shop.isFinishing());
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void homeTabShowsSliderCategoriesAndProductSections() throws Exception {
        ActivityMainShoppingNew shop = shell();
        ViewPager slider = shop.findViewById(R.id.viewPager);
        RecyclerView categories = rv(shop, R.id.gridviewCat), sections = rv(shop, R.id.gridviewSubCat);
        // Waits until the slider has an adapter and both lists have laid out all their rows: two
        // categories and three sections.
        waitFor(() -> slider.getAdapter() != null && categories.getChildCount() == 2 && sections.getChildCount() == 3);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals("Fashion", text(categories.getChildAt(0), R.id.tvTitle));
        View audio = sections.getChildAt(2);
        assertEquals("Audio", text(audio, R.id.tvTitle));
        // Speakers, the server's last sub-category, has no products: the last section shown is complete
        assertEquals(View.GONE, audio.findViewById(R.id.dataLoading).getVisibility());
        // Each section holds its own nested product list, filled by a separate request, which is
        // why there is a second wait.
        RecyclerView products = audio.findViewById(R.id.gridviewPlan);
        waitFor(() -> products.getChildCount() == 2);
        // The price is shown with the rupee sign and no decimals, and the delivery line shows the
        // server's delivery time.
        assertEquals("₹ 2999", text(products.getChildAt(0), R.id.tvPrice));
        assertEquals("Within 3 days", text(products.getChildAt(0), R.id.delivery_date_tv));
        // The filled heart shows that this product is already on the user's wish list on the
        // server.
        assertTrue(shows(products.getChildAt(0).findViewById(R.id.imgWishlist), R.drawable.ic_favorite_fill));
        // the slider moves on by itself (its first turn comes after 8 s)
        waitFor(() -> slider.getCurrentItem() == 1);

        // Each click starts one screen and started takes its intent, so each check sees only the
        // intent of the click just made.
        categories.getChildAt(0).performClick();
        assertEquals("Fashion", started(shop, ActivitySubCategoryList.class).getStringExtra("Name"));
        audio.findViewById(R.id.tvAll).performClick();
        // 21 is the Audio sub-category's id, the same id the category-tab and product-list tests
        // use.
        assertEquals("21", started(shop, ActivityProductList.class).getStringExtra("Id"));
        products.getChildAt(1).performClick();
        assertEquals("202", started(shop, ActivitySingleProduct.class).getStringExtra("Id"));
        tap(shop, R.id.tv_search);
        started(shop, ActivitySearchProduct.class);
        tap(shop, R.id.imgWishlist);
        started(shop, ActivityWishList.class);
    }

    @Test
    public void homeTabScrolledToItsEndBeforeItsSectionsArriveStillShowsThem() throws Exception {
        signIn("9876543210", "test123");
        ActivityMainShoppingNew shop;
        synchronized (server) {  // a busy server: its answers come after the user has scrolled
            // While this thread holds the server's monitor, the shell's requests cannot be
            // answered, so the layout and scroll below happen with empty lists.
            shop = open(ActivityMainShoppingNew.class, new Intent(context(), ActivityMainShoppingNew.class));
            NestedScrollView scroll = shop.findViewById(R.id.nestedScrollView);
            // a short screen, scrolled to its end
            scroll.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
            scroll.layout(0, 0, 1080, 100);
            // Scrolls to the content height less the 100 pixels the view shows, which is its
            // furthest position.
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 100);
        }
        RecyclerView sections = rv(shop, R.id.gridviewSubCat);
        // After the block releases the server, the answers arrive; all three sections must still
        // be bound even though the end was reached before they existed.
        waitFor(() -> sections.getChildCount() == 3);
        assertEquals("Audio", text(sections.getChildAt(2), R.id.tvTitle));
    }

    @Test
    public void leavingTheHomeTabStopsItsSliderTimer() throws Exception {
        signIn("9876543210", "test123");
        // Timer threads are counted before the shell exists, so the check is relative to any
        // threads left by earlier tests.
        long before = timerThreads().size();
        ActivityMainShoppingNew shop = open(ActivityMainShoppingNew.class, new Intent(context(), ActivityMainShoppingNew.class));
        ViewPager slider = shop.findViewById(R.id.viewPager);
        waitFor(() -> slider.getAdapter() != null);
        // Showing the home tab's slider adds exactly one timer thread.
        waitFor(() -> timerThreads().size() == before + 1);
        tap(shop, R.id.ll_profile);
        // tab idles the main looper, so the fragment swap and the home tab's teardown run before
        // the count is polled.
        tab(shop);
        // Returning to the earlier count shows that the slider's timer ended when its tab was
        // left.
        waitFor(() -> timerThreads().size() == before);
    }

    @Test
    public void categoryTabShowsTheRailAndTheChosenCategorysSubCategories() throws Exception {
        ActivityMainShoppingNew shop = shell();
        tap(shop, R.id.ll_category);
        // tvTitle is read straight from the fragment's field, which this package can reach.
        FragmentShoppingCategory tab = (FragmentShoppingCategory) tab(shop);
        RecyclerView rail = rv(shop, R.id.rv_more_data), grid = rv(shop, R.id.gridviewPlan2);
        // The rail lists two categories; the first is selected at start, with its two
        // sub-categories in the grid.
        waitFor(() -> rail.getChildCount() == 2 && grid.getChildCount() == 2);
        assertEquals("Fashion", tab.tvTitle.getText().toString());
        assertEquals("Jeans", text(grid.getChildAt(1), R.id.tvTitle));
        rail.getChildAt(1).performClick();
        // Polls for the grid's first title to become Audio; the empty-string branch covers the
        // moment the grid has no rows between answers.
        waitFor(() -> "Audio".equals(grid.getChildCount() > 0 ? text(grid.getChildAt(0), R.id.tvTitle) : ""));
        assertEquals("Electronics", tab.tvTitle.getText().toString());
        // view_pmy marks the chosen rail row: it shows on the clicked second row and hides on the
        // first.
        assertEquals(View.VISIBLE, rail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_pmy).getVisibility());
        assertEquals(View.GONE, rail.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pmy).getVisibility());
        grid.getChildAt(0).performClick();
        Intent list = started(shop, ActivityProductList.class);
        // The product list receives both the sub-category's id and its name as extras.
        assertEquals("21", list.getStringExtra("Id"));
        assertEquals("Audio", list.getStringExtra("Name"));
    }

    @Test
    public void subCategoryGridOpensTheProductList() throws Exception {
        signIn("9876543210", "test123");
        // Opened with a category id and name, the same extras the home tab's category click sends.
        ActivitySubCategoryList page = screen(ActivitySubCategoryList.class, "Id", "2", "Name", "Electronics");
        RecyclerView grid = rv(page, R.id.gridviewCat);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Electronics", text(page, R.id.tv_title));
        assertEquals("Speakers", text(grid.getChildAt(1), R.id.tvTitle));
        grid.getChildAt(0).performClick();
        assertEquals("Audio", started(page, ActivityProductList.class).getStringExtra("Name"));
    }

    @Test
    public void productListSortsByPrice() throws Exception {
        signIn("9876543210", "test123");
        ActivityProductList page = screen(ActivityProductList.class, "Id", "21", "Name", "Audio");
        RecyclerView grid = rv(page, R.id.gridviewCat);
        waitFor(() -> grid.getChildCount() == 2);
        // In the server's order the earbuds come first, with the filled heart because they are on
        // the wish list.
        assertEquals("Wireless Earbuds", text(grid.getChildAt(0), R.id.tvTitle));
        assertTrue(shows(grid.getChildAt(0).findViewById(R.id.imgWishlist), R.drawable.ic_favorite_fill));
        // The second product has no discount, so its discount label is hidden.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.tvDiscount).getVisibility());
        tap(page, R.id.ll_sort_by);
        // tv_sort4 sorts by price from low to high, so the 1299 neckband comes before the 2999
        // earbuds.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sort4).performClick();
        waitFor(() -> grid.getChildCount() == 2 && text(grid.getChildAt(0), R.id.tvTitle).equals("Neckband Headphones"));
        assertEquals("₹ 1299", text(grid.getChildAt(0), R.id.tvPrice));
        // The sort dialog is still the latest dialog; tv_sort5 sorts from high to low, which puts
        // the earbuds first again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sort5).performClick();
        waitFor(() -> grid.getChildCount() == 2 && text(grid.getChildAt(0), R.id.tvTitle).equals("Wireless Earbuds"));
        grid.getChildAt(1).performClick();
        assertEquals("202", started(page, ActivitySingleProduct.class).getStringExtra("Id"));
    }

    @Test
    public void searchShowsTheMatchingProductsOrTheNotFoundView() throws Exception {
        signIn("9876543210", "test123");
        ActivitySearchProduct page = screen(ActivitySearchProduct.class);
        RecyclerView list = rv(page, R.id.gridviewProduct);
        // Each text change sends a search; shirt matches two products, each shown with its
        // sub-category after In.
        type(page, R.id.tv_search, "shirt");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Cotton T-Shirt Blue", text(list.getChildAt(0), R.id.tv_Title));
        assertEquals("In T-Shirts", text(list.getChildAt(0), R.id.tv_Sub_Title));
        list.getChildAt(1).performClick();
        assertEquals("102", started(page, ActivitySingleProduct.class).getStringExtra("Id"));
        type(page, R.id.tv_search, "sofa");
        // A term with no match hides the list and shows not_found.
        waitFor(() -> page.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        type(page, R.id.tv_search, "");
        // Clearing the text hides not_found at once, with no request to wait for.
        assertEquals(View.GONE, page.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void searchClearedBeforeItsAnswerShowsNoResults() throws Exception {
        signIn("9876543210", "test123");
        ActivitySearchProduct page = screen(ActivitySearchProduct.class);
        type(page, R.id.tv_search, "shirt");
        type(page, R.id.tv_search, "");  // before the answer to "shirt" arrives
        // Once the late answer for shirt has come back, it must bring back neither the list nor
        // the progress bar.
        waitForRequests();
        assertEquals(View.GONE, rv(page, R.id.gridviewProduct).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void wishListShowsTheWishedProductsAndTheirHeartsRemoveThem() throws Exception {
        signIn("9876543210", "test123");
        // Adds product 103 to the server's wish list, so the page shows it beside the product
        // already wished.
        serverPage("wishlist.aspx", "&Id=103");
        ActivityWishList page = screen(ActivityWishList.class);
        RecyclerView grid = rv(page, R.id.gridviewCat);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Favorite", text(page, R.id.tv_title));
        assertEquals("Slim Fit Jeans", text(grid.getChildAt(1), R.id.tvTitle));
        View heart = grid.getChildAt(0).findViewById(R.id.imgWishlist);
        assertTrue(shows(heart, R.drawable.ic_favorite_fill));
        // Clicking a filled heart removes the product on the server and turns the icon into the
        // outline; the server's list then lacks id 201.
        heart.performClick();
        waitFor(() -> shows(heart, R.drawable.ic_favorite));
        assertEquals("Removed from favorite", ShadowToast.getTextOfLatestToast());
        assertFalse(serverPage("getwishlistproduct.aspx", "").contains("<Id>201</Id>"));
        // A second click adds the product back, turns the heart filled again and returns id 201 to
        // the server's list.
        heart.performClick();
        waitFor(() -> shows(heart, R.drawable.ic_favorite_fill));
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(serverPage("getwishlistproduct.aspx", "").contains("<Id>201</Id>"));
        tap(page, R.id.imgCart);
        started(page, ActivityCart.class);
    }

    @Test
    public void cartChangesQuantityDeletesARowAndPlacesTheOrderByWallet() throws Exception {
        signIn("9876543210", "test123");
        // A saved address gives the cart a delivery line and lets the order be placed.
        saveAddress();
        ActivitySingleProduct product = screen(ActivitySingleProduct.class, "Id", "101");
        // The product page's button reads Add To Cart once loaded and SHOP MORE once the product
        // is in the cart; buttonOk closes the confirmation between the two.
        waitFor(() -> text(product, R.id.AddToCart).equals("Add To Cart"));
        tap(product, R.id.AddToCart);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> text(product, R.id.AddToCart).equals("SHOP MORE"));
        tap(product, R.id.imgCart);
        ActivityCart cart = open(ActivityCart.class, started(product, ActivityCart.class));
        RecyclerView rows = rv(cart, R.id.gridviewCat);
        // The total is 1688.00: 1199 for the first row with free delivery, plus 449 for the shirt,
        // plus the shirt's 40 delivery charge.
        waitFor(() -> count(rows) == 2 && text(cart, R.id.tvTotalPrice).equals("₹ 1688.00") && text(cart, R.id.etAddress).length() > 0);
        assertEquals("2 items", text(cart, R.id.total_item));
        // The landmark, saved as null, is shown as a dash between the street and the area.
        assertEquals("Deliver to: Ravi Kumar, 380009\n12 Park Street, -, Navrangpura, Ahmedabad", text(cart, R.id.etAddress));
        View shirt = row(rows, 1);
        assertEquals("Cotton T-Shirt Blue", text(shirt, R.id.tv_Title));
        assertEquals("₹ 40", text(shirt, R.id.tv_delivery_charge));
        assertEquals("FREE", text(row(rows, 0), R.id.tv_delivery_charge));
        shirt.findViewById(R.id.bttnPlus).performClick();
        // A second shirt adds 449, giving 1688 + 449 = 2137.00.
        waitFor(() -> text(cart, R.id.tvTotalPrice).equals("₹ 2137.00"));
        row(rows, 0).findViewById(R.id.iv_delete).performClick();
        // Deleting the first row leaves 2 × 449 + 40 = 938.00, with the shirt's count at 2.
        waitFor(() -> count(rows) == 1 && text(cart, R.id.tvTotalPrice).equals("₹ 938.00"));
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(row(rows, 0), R.id.tvCount));

        tap(cart, R.id.placeorder);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView sheetRows = sheet.findViewById(R.id.gridviewCat2);
        // The order sheet lists the one remaining row and shows a discount of 300.00 alongside the
        // same 938.00 total.
        waitFor(() -> count(sheetRows) == 1 && text(sheet.findViewById(R.id.parent_layout), R.id.tvDiscountDetail).equals("-₹ 300.00"));
        assertEquals("₹ 938.00", text(sheet.findViewById(R.id.parent_layout), R.id.tvTotalAmountDetail));
        assertEquals("Bal : ₹ 5000.00", text(sheet.findViewById(R.id.parent_layout), R.id.tvPaymentWalletBalance));
        sheet.findViewById(R.id.bttnPlace).performClick();
        // With no payment method chosen, Place only shows a toast and sends nothing.
        assertEquals("Please select payment method", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.btnPaymentWallet).performClick();
        sheet.findViewById(R.id.bttnPlace).performClick();
        yes();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText) != null);
        assertEquals("1 order(s) placed successfully", dialogText());
        // Paying by wallet takes 938.00 from 5000.00, leaving 4062.00 on the server.
        assertEquals("4062.00", balance());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());  // Buy Now's product page finishes on it
        assertTrue(serverPage("getOrderhistory.aspx", "&ReqMode=0").contains("<PName>Cotton T-Shirt Blue</PName>"));
    }

    @Test
    public void minusOnTheLastRowAtOneEmptiesTheCart() throws Exception {
        signIn("9876543210", "test123");
        ActivityCart cart = screen(ActivityCart.class);
        RecyclerView rows = rv(cart, R.id.gridviewCat);
        // The server's cart for this user holds a single row with a count of 1.
        waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tvCount).equals("1"));
        // Minus at a count of 1 removes the row, which empties the cart and hides the bottom bar.
        rows.getChildAt(0).findViewById(R.id.bttnMinas).performClick();
        waitFor(() -> cart.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.ll_bottom).getVisibility());
        // The server's cart page comes back as an empty string once its last row is gone.
        assertEquals("", serverPage("getCartItem.aspx", ""));
    }

    @Test
    public void addressFormChecksItsFieldsAndSavesTheAddressTheCartShows() throws Exception {
        signIn("9876543210", "test123");
        // Kept as a controller so that the cart can be taken through stop and restart after the
        // form closes.
        ActivityController<ActivityCart> controller = Robolectric.buildActivity(ActivityCart.class).setup();
        ActivityCart cart = controller.get();
        waitFor(() -> rv(cart, R.id.gridviewCat).getChildCount() == 1);
        tap(cart, R.id.bttnAddAddress);
        ActivityAddAddress form = open(ActivityAddAddress.class, started(cart, ActivityAddAddress.class));
        int[] fields = {R.id.Pincode, R.id.Address1, R.id.Address2, R.id.City, R.id.State, R.id.CustomerName, R.id.CustomerMobileNo};
        // The five-digit pincode is the only invalid value; the name is longer than the cart will
        // show.
        String[] values = {"38009", "12 Park Street", "Navrangpura", "Ahmedabad", "Gujarat", "Ravi Kumar Sharma", "9876543210"};
        for (int i = 0; i < fields.length; i++) field(form, fields[i]).getEditText().setText(values[i]);
        tap(form, R.id.bttnAddAddress);
        assertEquals("Enter valid pincode", field(form, R.id.Pincode).getError().toString());
        // The refused form sends nothing, so the server still reports no delivery address.
        assertTrue(serverPage("getDeliveryAddress.aspx", "").contains("Failure"));
        field(form, R.id.Pincode).getEditText().setText("380009");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing buffer while the save runs, so the lines the
        // app prints can be searched.
        System.setOut(new PrintStream(log, true));
        try {
            tap(form, R.id.bttnAddAddress);
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText) != null);
        } finally {
            // The original stream is restored in finally, even when the wait fails.
            System.setOut(out);
        }
        assertEquals("Delivery address saved successfully", dialogText());
        assertTrue(log.toString().contains("addaddress.aspx") && !log.toString().contains("test123"));  // the app's log holds no password
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // OK on the success dialog finishes the form.
        assertTrue(form.isFinishing());

        // Taking the cart back through stop, restart and resume makes it load the new address.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(cart, R.id.etAddress).length() > 0);
        // On the cart the long name is cut and ends with ..., while the edit form below holds it
        // in full.
        assertEquals("Deliver to: Ravi Kumar..., 380009\n12 Park Street, -, Navrangpura, Ahmedabad", text(cart, R.id.etAddress));
        tap(cart, R.id.imgEdit);
        ActivityAddAddress edit = open(ActivityAddAddress.class, started(cart, ActivityAddAddress.class));
        assertEquals("Ravi Kumar Sharma", field(edit, R.id.CustomerName).getEditText().getText().toString());
        // Landmark and alternate phone were left blank and come back empty, not as the text null.
        assertEquals("", field(edit, R.id.Landmark).getEditText().getText().toString());
        assertEquals("", field(edit, R.id.CustomerAlternatePN).getEditText().getText().toString());
    }

    /** The host's geocoder: the place it finds at 23.0225, 72.5714. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Robolectric calls this instead of Geocoder.getFromLocation in tests configured with this
         * shadow. The exact pair 23.0225, 72.5714 gives one Address, any other pair gives an empty
         * list, and max is never read.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // The doubles are compared exactly, so the location set through hostLocation must use
            // these same literals.
            if (latitude != 23.0225 || longitude != 72.5714) return List.of();
            Address place = new Address(Locale.getDefault());
            place.setAddressLine(0, "12 Park Street, Navrangpura, Ahmedabad, Gujarat 380009");
            place.setPostalCode("380009");
            place.setLocality("Ahmedabad");
            place.setSubLocality("Navrangpura");
            place.setAdminArea("Gujarat");
            return List.of(place);
        }
    }

    /** The address form, opened from the cart, with the host's location at the given place. */
    private static ActivityController<ActivityAddAddress> addressForm(double latitude, double longitude) throws Exception {
        signIn("9876543210", "test123");
        // Sets the host location the form will read, before the form exists.
        hostLocation(latitude, longitude);
        ActivityCart cart = Robolectric.buildActivity(ActivityCart.class).setup().get();
        waitFor(() -> rv(cart, R.id.gridviewCat).getChildCount() == 1);
        tap(cart, R.id.bttnAddAddress);
        // The form is built from the intent the cart started, so it gets the same extras a tap
        // would give it, and it is returned as a controller so its lifecycle can be driven.
        return Robolectric.buildActivity(ActivityAddAddress.class, started(cart, ActivityAddAddress.class)).setup();
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void locationButtonFillsTheAddressFromTheHostsLocationAndClosingStopsItsUpdates() throws Exception {
        ActivityController<ActivityAddAddress> controller = addressForm(23.0225, 72.5714);
        ActivityAddAddress form = controller.get();
        tap(form, R.id.btnLocation);
        // The button reads the host location and geocodes it; the test waits until City is filled.
        waitFor(() -> field(form, R.id.City).getEditText().length() > 0);
        // Address1 gets the start of the address line, its first two comma-ended pieces, while the
        // pincode, area, city and state come from the Address fields.
        assertEquals("12 Park Street, Navrangpura,", field(form, R.id.Address1).getEditText().getText().toString());
        assertEquals("380009", field(form, R.id.Pincode).getEditText().getText().toString());
        assertEquals("Navrangpura", field(form, R.id.Address2).getEditText().getText().toString());
        assertEquals("Ahmedabad", field(form, R.id.City).getEditText().getText().toString());
        assertEquals("Gujarat", field(form, R.id.State).getEditText().getText().toString());
        tap(form, R.id.iv_back);
        controller.pause().stop().destroy();
        // After destroy the location manager has no update listeners left, so closing the form
        // removed its listener.
        assertTrue(shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void locationTheGeocoderCannotNameLeavesTheFormUsable() throws Exception {
        // 10.0, 20.0 is not the shadow's pair, so the geocoder finds no place.
        ActivityAddAddress form = addressForm(10.0, 20.0).get();
        tap(form, R.id.btnLocation);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog is left showing and City stays empty, so the form can still be filled by hand.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", field(form, R.id.City).getEditText().getText().toString());
    }

    @Test
    public void paymentMethodScreenPlacesTheOrderByWalletAndTooLittleBalanceIsRefused() throws Exception {
        signIn("9876543210", "test123");
        saveAddress();
        // Puts product 103 into checkout at quantity 5: 5 × 1199.00 = 5995.00, which is more than
        // the 5000.00 balance.
        serverPage("addcheckout.aspx", "&Id=103&Qty=5");
        Activitypaymentmethod pay = screen(Activitypaymentmethod.class, "Subtotal", "5995.00");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bttnwallet).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.bttnonline).getVisibility());
        tap(pay, R.id.bttnPlace);
        // Place with no method chosen shows a dialog at once.
        assertEquals("Please select Payment Method", dialogText());
        tap(pay, R.id.bttnwallet);
        tap(pay, R.id.bttnPlace);
        yes();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText) != null);
        assertEquals("Insufficient Balance", dialogText());
        // The refused order takes nothing from the balance and leaves the cart's quantity at 5.
        assertEquals("5000.00", balance());
        assertTrue(serverPage("getCartItem.aspx", "").contains("<Qty>5</Qty>"));

        // A second checkout of 2 × 1199.00 = 2398.00 fits the balance, leaving 5000.00 − 2398.00 =
        // 2602.00.
        serverPage("addcheckout.aspx", "&Id=103&Qty=2");
        Activitypaymentmethod again = screen(Activitypaymentmethod.class, "Subtotal", "2398.00");
        tap(again, R.id.bttnwallet);
        tap(again, R.id.bttnPlace);
        yes();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogText) != null);
        assertEquals("1 order(s) placed successfully", dialogText());
        assertEquals("2602.00", balance());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // OK on the success dialog finishes the payment screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void paymentMethodScreenLeftNoLongerRefreshesTheMethods() throws Exception {
        signIn("9876543210", "test123");
        ActivityController<Activitypaymentmethod> controller = Robolectric.buildActivity(Activitypaymentmethod.class,
                new Intent(context(), Activitypaymentmethod.class).putExtra("Subtotal", "599.00")).setup();
        // Lets the first load of the payment methods finish before the screen is destroyed.
        waitForRequests();
        controller.pause().stop().destroy();
        // Removing PaymentWallet makes any later refresh visible, because a refresh would store
        // the key again.
        prefs().edit().remove("PaymentWallet").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));  // its refresh's period
        waitForRequests();
        // The key is still absent after a full period, so the refresh stopped when the screen was
        // destroyed.
        assertNull(prefs().getString("PaymentWallet", null));
    }

    @Test
    public void orderHistoryListsTheOrdersAndOpensTheirDetails() throws Exception {
        signIn("9876543210", "test123");
        saveAddress();
        // Places a cash-on-delivery order from the current cart, so the history holds a pending
        // order beside the server's returned and delivered ones.
        serverPage("Placeorder.aspx", "&Transtype=COD");
        ActivityOrderHistory page = screen(ActivityOrderHistory.class);
        RecyclerView list = rv(page, R.id.gridviewProduct);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Slim Fit Jeans", text(list.getChildAt(0), R.id.tv_Title));
        assertEquals("Pending", text(list.getChildAt(0), R.id.tv_status));
        assertEquals("Return", text(list.getChildAt(1), R.id.tv_status));
        assertEquals("Delivered", text(list.getChildAt(2), R.id.tv_status));
        list.getChildAt(2).performClick();
        // 5001 is the delivered order's id, which is the order the details test returns.
        assertEquals("5001", started(page, ActivityOrderDetails.class).getStringExtra("Id"));
    }

    @Test
    public void orderHistoryWithoutOrdersShowsTheNotFoundView() throws Exception {
        signIn("9876543211", "retail123");
        ActivityOrderHistory page = screen(ActivityOrderHistory.class);
        // The second account has no orders, so not_found shows and the list is hidden.
        waitFor(() -> page.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv(page, R.id.gridviewProduct).getVisibility());
    }

    @Test
    public void orderDetailsCancelAPendingOrderReturnADeliveredOneAndOpenItsRating() throws Exception {
        signIn("9876543210", "test123");
        saveAddress();
        serverPage("Placeorder.aspx", "&Transtype=Wallet");
        // Takes the first Id in the history: (?s) lets the match span lines, and the lazy .*?
        // stops at the first Id element.
        String id = serverPage("getOrderhistory.aspx", "&ReqMode=0").replaceAll("(?s).*?<Id>(\\d+)</Id>.*", "$1");
        ActivityOrderDetails pending = screen(ActivityOrderDetails.class, "Id", id);
        waitFor(() -> text(pending, R.id.tv_delivery_status).length() > 0);
        assertEquals("Delivery Pending", text(pending, R.id.tv_delivery_status));
        assertEquals("₹1199.00 (1 Qty)", text(pending, R.id.tv_order_total));
        // The wallet order took 1199.00 from 5000.00, leaving 3801.00; cancelling refunds it back
        // to 5000.00.
        assertEquals("3801.00", balance());
        tap(pending, R.id.btncancle);
        Dialog reason = ShadowDialog.getLatestDialog();
        // OK with no reason typed shows Select Reason and cancels nothing.
        reason.findViewById(R.id.bttnOK).performClick();
        assertEquals("Select Reason", dialogText());
        ((EditText) reason.findViewById(R.id.etRemarks2)).setText("Ordered by mistake");
        reason.findViewById(R.id.bttnOK).performClick();
        waitFor(() -> pending.findViewById(R.id.btncancle).getVisibility() == View.GONE);
        assertEquals("Order cancelled successfully", dialogText());
        assertEquals("5000.00", balance());
        ActivityOrderDetails cancelled = screen(ActivityOrderDetails.class, "Id", id);
        // A fresh details screen for the same id shows the order as Cancelled.
        waitFor(() -> text(cancelled, R.id.tv_delivery_status).equals("Cancelled"));

        // 5001 is a delivered order held by the server, with its tracking id and a return button.
        ActivityOrderDetails delivered = screen(ActivityOrderDetails.class, "Id", "5001");
        waitFor(() -> text(delivered, R.id.tv_delivery_status).equals("Delivered"));
        assertEquals("TRK5001", text(delivered, R.id.tv_Tracking_Id));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.btnreturn).getVisibility());
        tap(delivered, R.id.btnreturn);
        Dialog ret = ShadowDialog.getLatestDialog();
        ((EditText) ret.findViewById(R.id.etRemarks2)).setText("Does not fit");
        ret.findViewById(R.id.bttnOK).performClick();
        // After the return request, the return info section appears with a Pending status and the
        // return button is hidden.
        waitFor(() -> delivered.findViewById(R.id.Return_policy_info_2).getVisibility() == View.VISIBLE);
        assertEquals("Pending", text(delivered, R.id.tv_return_status));
        assertEquals(View.GONE, delivered.findViewById(R.id.btnreturn).getVisibility());
        tap(delivered, R.id.tv_rating);
        // The rating screen receives the order's id.
        assertEquals("5001", started(delivered, ActivityAddRating.class).getStringExtra("Id"));
    }

    @Test
    public void returnedOrderIsLabelledReturned() throws Exception {
        signIn("9876543210", "test123");
        // 5002 is an order whose return the server has accepted.
        ActivityOrderDetails page = screen(ActivityOrderDetails.class, "Id", "5002");
        waitFor(() -> text(page, R.id.tv_delivery_status).length() > 0);
        assertEquals("Returned", text(page, R.id.tv_delivery_status));
        assertEquals("Accepted", text(page, R.id.tv_return_status));
    }

    @Test
    public void profileTabShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        ActivityMainShoppingNew shop = shell();
        tap(shop, R.id.ll_profile);
        tab(shop);
        RecyclerView rows = rv(shop, R.id.gridviewCat);
        // Waits for the profile's seven rows, one for each screen in the array below, in the same
        // order.
        waitFor(() -> count(rows) == 7);
        assertEquals("Ravi Kumar", text(shop, R.id.name));
        assertEquals("9876543210", text(shop, R.id.mobile));
        Class<?>[] screens = {ActivityOrderHistory.class, ActivityAboutUs.class, ContactUs.class, WebViewActivity2.class, PrivacyPolicy.class,
                Termscondtions.class, Refundpolicy.class};
        for (int i = 0; i < screens.length; i++) {
            // row scrolls each row into view before clicking it, and started takes that row's
            // intent and checks its class.
            row(rows, i).performClick();
            started(shop, screens[i]);
        }
    }
}
