/*
 * Binds the unit_weather_lead layout, whose root is a ConstraintLayout, to 45 typed fields. These
 * are label, temperature and precipitation TextViews with condition ImageViews and row
 * LinearLayouts for four forecast groups. There are also detail TextViews with matching rows,
 * several buttons, a will-it-rain group and a nested UnitWeatherLeadTopBinding. bind resolves
 * these in field order and assigns the root itself to constraintLayout without a search. It throws
 * a NullPointerException with the resource name of the first missing ID.
 */
package com.torneren.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.torneren.android.app.R;

/**
 * Holds the views of R.layout.unit_weather_lead, looked up once in bind.
 */
public final class UnitWeatherLeadBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns one and bind requires the layout root to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundIv;

  /**
   * Same object as rootView: bind casts the root into this field rather than searching, so changes
   * through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView feelsLikeValueTv;

  /**
   * hourlyBt, tenDayBt and weekendBt are plain Buttons, while showMoreLessBt and
   * viewInteractiveRadarTxt are MaterialButtons.
   */
  @NonNull
  public final Button hourlyBt;

  @NonNull
  public final TextView humidityConditionTv;

  /**
   * Each detail ConditionTv TextView has a matching Row LinearLayout field. They are separate
   * references, and bind checks each ID on its own.
   */
  @NonNull
  public final LinearLayout humidityRow;

  @NonNull
  public final TextView recordHighConditionTv;

  @NonNull
  public final LinearLayout recordHighRow;

  @NonNull
  public final TextView recordLowConditionTv;

  @NonNull
  public final LinearLayout recordLowRow;

  @NonNull
  public final MaterialButton showMoreLessBt;

  @NonNull
  public final TextView sunriseConditionTv;

  @NonNull
  public final LinearLayout sunriseRow;

  @NonNull
  public final TextView sunsetConditionTv;

  @NonNull
  public final LinearLayout sunsetRow;

  @NonNull
  public final Button tenDayBt;

  /**
   * Today, tonight, tomorrow and tomorrow night each use the same five fields: ChancePrecipTv,
   * ConditionTempTv, ConditionsImg, LabelTv and Row. Renaming an ID in one group means changing
   * its five lookups in bind as well.
   */
  @NonNull
  public final TextView todayChancePrecipTv;

  @NonNull
  public final TextView todayConditionTempTv;

  /**
   * The four ConditionsImg fields are plain ImageViews; this class sets no image or text on any
   * view and only holds the references.
   */
  @NonNull
  public final ImageView todayConditionsImg;

  @NonNull
  public final TextView todayLabelTv;

  @NonNull
  public final LinearLayout todayRow;

  @NonNull
  public final TextView tomorrowChancePrecipTv;

  @NonNull
  public final TextView tomorrowConditionTempTv;

  @NonNull
  public final ImageView tomorrowConditionsImg;

  @NonNull
  public final TextView tomorrowLabelTv;

  @NonNull
  public final TextView tomorrowNightChancePrecipTv;

  @NonNull
  public final TextView tomorrowNightConditionTempTv;

  @NonNull
  public final ImageView tomorrowNightConditionsImg;

  @NonNull
  public final TextView tomorrowNightLabelTv;

  @NonNull
  public final LinearLayout tomorrowNightRow;

  @NonNull
  public final LinearLayout tomorrowRow;

  @NonNull
  public final TextView tonightChancePrecipTv;

  @NonNull
  public final TextView tonightConditionTempTv;

  @NonNull
  public final ImageView tonightConditionsImg;

  @NonNull
  public final TextView tonightLabelTv;

  @NonNull
  public final LinearLayout tonightRow;

  /**
   * A nested binding, not a view. It is built by UnitWeatherLeadTopBinding.bind on the view found
   * under R.id.topContainer, and the top container's views are reached through it.
   */
  @NonNull
  public final UnitWeatherLeadTopBinding topContainer;

  /**
   * Named with a Txt suffix but typed MaterialButton; the type, not the name, decides which class
   * the layout must use under this ID.
   */
  @NonNull
  public final MaterialButton viewInteractiveRadarTxt;

  @NonNull
  public final TextView weatherConditionTv;

  @NonNull
  public final TextView weatherLeadChancePrecipTv;

  /**
   * weatherLeadWillItRainIV, weatherLeadWillItRainRoot and weatherLeadWillItRainTV form a group of
   * their own with an ImageView, a LinearLayout and a TextView. This group is separate from the
   * four forecast groups.
   */
  @NonNull
  public final ImageView weatherLeadWillItRainIV;

  @NonNull
  public final LinearLayout weatherLeadWillItRainRoot;

  @NonNull
  public final TextView weatherLeadWillItRainTV;

  @NonNull
  public final Button weekendBt;

  @NonNull
  public final TextView windConditionTv;

  /**
   * Forty-six parameters, assigned one to one. Many share a type such as TextView or LinearLayout,
   * so the compiler cannot catch two swapped arguments in the call from bind.
   */
  private UnitWeatherLeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundIv, @NonNull ConstraintLayout constraintLayout, @NonNull TextView feelsLikeValueTv, @NonNull Button hourlyBt, @NonNull TextView humidityConditionTv, @NonNull LinearLayout humidityRow, @NonNull TextView recordHighConditionTv, @NonNull LinearLayout recordHighRow, @NonNull TextView recordLowConditionTv, @NonNull LinearLayout recordLowRow, @NonNull MaterialButton showMoreLessBt, @NonNull TextView sunriseConditionTv, @NonNull LinearLayout sunriseRow, @NonNull TextView sunsetConditionTv, @NonNull LinearLayout sunsetRow, @NonNull Button tenDayBt, @NonNull TextView todayChancePrecipTv, @NonNull TextView todayConditionTempTv, @NonNull ImageView todayConditionsImg, @NonNull TextView todayLabelTv, @NonNull LinearLayout todayRow, @NonNull TextView tomorrowChancePrecipTv, @NonNull TextView tomorrowConditionTempTv, @NonNull ImageView tomorrowConditionsImg, @NonNull TextView tomorrowLabelTv, @NonNull TextView tomorrowNightChancePrecipTv, @NonNull TextView tomorrowNightConditionTempTv, @NonNull ImageView tomorrowNightConditionsImg, @NonNull TextView tomorrowNightLabelTv, @NonNull LinearLayout tomorrowNightRow, @NonNull LinearLayout tomorrowRow, @NonNull TextView tonightChancePrecipTv, @NonNull TextView tonightConditionTempTv, @NonNull ImageView tonightConditionsImg, @NonNull TextView tonightLabelTv, @NonNull LinearLayout tonightRow, @NonNull UnitWeatherLeadTopBinding topContainer, @NonNull MaterialButton viewInteractiveRadarTxt, @NonNull TextView weatherConditionTv, @NonNull TextView weatherLeadChancePrecipTv, @NonNull ImageView weatherLeadWillItRainIV, @NonNull LinearLayout weatherLeadWillItRainRoot, @NonNull TextView weatherLeadWillItRainTV, @NonNull Button weekendBt, @NonNull TextView windConditionTv) {
    this.rootView = rootView;
    this.backgroundIv = backgroundIv;
    this.constraintLayout = constraintLayout;
    this.feelsLikeValueTv = feelsLikeValueTv;
    this.hourlyBt = hourlyBt;
    this.humidityConditionTv = humidityConditionTv;
    this.humidityRow = humidityRow;
    this.recordHighConditionTv = recordHighConditionTv;
    this.recordHighRow = recordHighRow;
    this.recordLowConditionTv = recordLowConditionTv;
    this.recordLowRow = recordLowRow;
    this.showMoreLessBt = showMoreLessBt;
    this.sunriseConditionTv = sunriseConditionTv;
    this.sunriseRow = sunriseRow;
    this.sunsetConditionTv = sunsetConditionTv;
    this.sunsetRow = sunsetRow;
    this.tenDayBt = tenDayBt;
    this.todayChancePrecipTv = todayChancePrecipTv;
    this.todayConditionTempTv = todayConditionTempTv;
    this.todayConditionsImg = todayConditionsImg;
    this.todayLabelTv = todayLabelTv;
    this.todayRow = todayRow;
    this.tomorrowChancePrecipTv = tomorrowChancePrecipTv;
    this.tomorrowConditionTempTv = tomorrowConditionTempTv;
    this.tomorrowConditionsImg = tomorrowConditionsImg;
    this.tomorrowLabelTv = tomorrowLabelTv;
    this.tomorrowNightChancePrecipTv = tomorrowNightChancePrecipTv;
    this.tomorrowNightConditionTempTv = tomorrowNightConditionTempTv;
    this.tomorrowNightConditionsImg = tomorrowNightConditionsImg;
    this.tomorrowNightLabelTv = tomorrowNightLabelTv;
    this.tomorrowNightRow = tomorrowNightRow;
    this.tomorrowRow = tomorrowRow;
    this.tonightChancePrecipTv = tonightChancePrecipTv;
    this.tonightConditionTempTv = tonightConditionTempTv;
    this.tonightConditionsImg = tonightConditionsImg;
    this.tonightLabelTv = tonightLabelTv;
    this.tonightRow = tonightRow;
    this.topContainer = topContainer;
    this.viewInteractiveRadarTxt = viewInteractiveRadarTxt;
    this.weatherConditionTv = weatherConditionTv;
    this.weatherLeadChancePrecipTv = weatherLeadChancePrecipTv;
    this.weatherLeadWillItRainIV = weatherLeadWillItRainIV;
    this.weatherLeadWillItRainRoot = weatherLeadWillItRainRoot;
    this.weatherLeadWillItRainTV = weatherLeadWillItRainTV;
    this.weekendBt = weekendBt;
    this.windConditionTv = windConditionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitWeatherLeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent; the caller attaches getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitWeatherLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached yet, so if bind fails with attachToParent false, parent is never
    // touched. With attachToParent true, the attach happens first and stays in place even if bind
    // then throws.
    View root = inflater.inflate(R.layout.unit_weather_lead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitWeatherLeadBinding bind(@NonNull View rootView) {
    // Tracks the current ID through the 44 searches so the failure path can name it.
    int id;
    missingId: {
      // backgroundIv is checked first; if it is missing, nothing else is searched and the message
      // names backgroundIv.
      id = R.id.backgroundIv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      // No search and no null check here: the root is cast into this field. A non-ConstraintLayout
      // root throws ClassCastException at this point, before any of the remaining IDs are looked
      // up.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.feelsLikeValueTv;
      TextView feelsLikeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (feelsLikeValueTv == null) {
        break missingId;
      }

      id = R.id.hourlyBt;
      Button hourlyBt = ViewBindings.findChildViewById(rootView, id);
      if (hourlyBt == null) {
        break missingId;
      }

      id = R.id.humidityConditionTv;
      TextView humidityConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (humidityConditionTv == null) {
        break missingId;
      }

      // Each row lookup follows its TextView, so a layout missing both humidityConditionTv and
      // humidityRow reports humidityConditionTv.
      id = R.id.humidityRow;
      LinearLayout humidityRow = ViewBindings.findChildViewById(rootView, id);
      if (humidityRow == null) {
        break missingId;
      }

      id = R.id.recordHighConditionTv;
      TextView recordHighConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (recordHighConditionTv == null) {
        break missingId;
      }

      id = R.id.recordHighRow;
      LinearLayout recordHighRow = ViewBindings.findChildViewById(rootView, id);
      if (recordHighRow == null) {
        break missingId;
      }

      id = R.id.recordLowConditionTv;
      TextView recordLowConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (recordLowConditionTv == null) {
        break missingId;
      }

      id = R.id.recordLowRow;
      LinearLayout recordLowRow = ViewBindings.findChildViewById(rootView, id);
      if (recordLowRow == null) {
        break missingId;
      }

      // Requested as a MaterialButton, so a plain Button under this ID fails the assignment with
      // ClassCastException rather than the NullPointerException used for a missing view.
      id = R.id.showMoreLessBt;
      MaterialButton showMoreLessBt = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLessBt == null) {
        break missingId;
      }

      id = R.id.sunriseConditionTv;
      TextView sunriseConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (sunriseConditionTv == null) {
        break missingId;
      }

      id = R.id.sunriseRow;
      LinearLayout sunriseRow = ViewBindings.findChildViewById(rootView, id);
      if (sunriseRow == null) {
        break missingId;
      }

      id = R.id.sunsetConditionTv;
      TextView sunsetConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (sunsetConditionTv == null) {
        break missingId;
      }

      id = R.id.sunsetRow;
      LinearLayout sunsetRow = ViewBindings.findChildViewById(rootView, id);
      if (sunsetRow == null) {
        break missingId;
      }

      // Looked up as a plain Button, which also accepts a MaterialButton because MaterialButton
      // extends Button; the MaterialButton fields are the stricter case.
      id = R.id.tenDayBt;
      Button tenDayBt = ViewBindings.findChildViewById(rootView, id);
      if (tenDayBt == null) {
        break missingId;
      }

      // Start of the forecast groups. Each group is looked up as ChancePrecipTv, ConditionTempTv,
      // ConditionsImg and LabelTv. The Row comes right after for today and tonight, but
      // tomorrowRow comes only after the whole tomorrowNight group.
      id = R.id.todayChancePrecipTv;
      TextView todayChancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (todayChancePrecipTv == null) {
        break missingId;
      }

      id = R.id.todayConditionTempTv;
      TextView todayConditionTempTv = ViewBindings.findChildViewById(rootView, id);
      if (todayConditionTempTv == null) {
        break missingId;
      }

      id = R.id.todayConditionsImg;
      ImageView todayConditionsImg = ViewBindings.findChildViewById(rootView, id);
      if (todayConditionsImg == null) {
        break missingId;
      }

      id = R.id.todayLabelTv;
      TextView todayLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (todayLabelTv == null) {
        break missingId;
      }

      id = R.id.todayRow;
      LinearLayout todayRow = ViewBindings.findChildViewById(rootView, id);
      if (todayRow == null) {
        break missingId;
      }

      id = R.id.tomorrowChancePrecipTv;
      TextView tomorrowChancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowChancePrecipTv == null) {
        break missingId;
      }

      id = R.id.tomorrowConditionTempTv;
      TextView tomorrowConditionTempTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowConditionTempTv == null) {
        break missingId;
      }

      id = R.id.tomorrowConditionsImg;
      ImageView tomorrowConditionsImg = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowConditionsImg == null) {
        break missingId;
      }

      id = R.id.tomorrowLabelTv;
      TextView tomorrowLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowLabelTv == null) {
        break missingId;
      }

      id = R.id.tomorrowNightChancePrecipTv;
      TextView tomorrowNightChancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowNightChancePrecipTv == null) {
        break missingId;
      }

      id = R.id.tomorrowNightConditionTempTv;
      TextView tomorrowNightConditionTempTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowNightConditionTempTv == null) {
        break missingId;
      }

      id = R.id.tomorrowNightConditionsImg;
      ImageView tomorrowNightConditionsImg = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowNightConditionsImg == null) {
        break missingId;
      }

      id = R.id.tomorrowNightLabelTv;
      TextView tomorrowNightLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowNightLabelTv == null) {
        break missingId;
      }

      id = R.id.tomorrowNightRow;
      LinearLayout tomorrowNightRow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowNightRow == null) {
        break missingId;
      }

      // Checked only after all five tomorrowNight lookups. If tomorrowRow and a tomorrowNight view
      // are both absent, the tomorrowNight ID is the one reported.
      id = R.id.tomorrowRow;
      LinearLayout tomorrowRow = ViewBindings.findChildViewById(rootView, id);
      if (tomorrowRow == null) {
        break missingId;
      }

      id = R.id.tonightChancePrecipTv;
      TextView tonightChancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (tonightChancePrecipTv == null) {
        break missingId;
      }

      id = R.id.tonightConditionTempTv;
      TextView tonightConditionTempTv = ViewBindings.findChildViewById(rootView, id);
      if (tonightConditionTempTv == null) {
        break missingId;
      }

      id = R.id.tonightConditionsImg;
      ImageView tonightConditionsImg = ViewBindings.findChildViewById(rootView, id);
      if (tonightConditionsImg == null) {
        break missingId;
      }

      id = R.id.tonightLabelTv;
      TextView tonightLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (tonightLabelTv == null) {
        break missingId;
      }

      id = R.id.tonightRow;
      LinearLayout tonightRow = ViewBindings.findChildViewById(rootView, id);
      if (tonightRow == null) {
        break missingId;
      }

      // The included top container is found as a plain View. Only after the null check is it
      // passed to UnitWeatherLeadTopBinding.bind, which runs before viewInteractiveRadarTxt is
      // searched.
      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      UnitWeatherLeadTopBinding binding_topContainer = UnitWeatherLeadTopBinding.bind(topContainer);

      id = R.id.viewInteractiveRadarTxt;
      MaterialButton viewInteractiveRadarTxt = ViewBindings.findChildViewById(rootView, id);
      if (viewInteractiveRadarTxt == null) {
        break missingId;
      }

      id = R.id.weatherConditionTv;
      TextView weatherConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (weatherConditionTv == null) {
        break missingId;
      }

      id = R.id.weatherLeadChancePrecipTv;
      TextView weatherLeadChancePrecipTv = ViewBindings.findChildViewById(rootView, id);
      if (weatherLeadChancePrecipTv == null) {
        break missingId;
      }

      id = R.id.weatherLeadWillItRainIV;
      ImageView weatherLeadWillItRainIV = ViewBindings.findChildViewById(rootView, id);
      if (weatherLeadWillItRainIV == null) {
        break missingId;
      }

      id = R.id.weatherLeadWillItRainRoot;
      LinearLayout weatherLeadWillItRainRoot = ViewBindings.findChildViewById(rootView, id);
      if (weatherLeadWillItRainRoot == null) {
        break missingId;
      }

      id = R.id.weatherLeadWillItRainTV;
      TextView weatherLeadWillItRainTV = ViewBindings.findChildViewById(rootView, id);
      if (weatherLeadWillItRainTV == null) {
        break missingId;
      }

      id = R.id.weekendBt;
      Button weekendBt = ViewBindings.findChildViewById(rootView, id);
      if (weekendBt == null) {
        break missingId;
      }

      // Last of the 44 lookups. Control reaches the return only when this one is found too, so a
      // returned binding never holds a null field.
      id = R.id.windConditionTv;
      TextView windConditionTv = ViewBindings.findChildViewById(rootView, id);
      if (windConditionTv == null) {
        break missingId;
      }

      // rootView appears twice, as the private root and, through the earlier cast, as
      // constraintLayout. topContainer goes in as its nested binding, not the raw view.
      return new UnitWeatherLeadBinding((ConstraintLayout) rootView, backgroundIv, constraintLayout, feelsLikeValueTv, hourlyBt, humidityConditionTv, humidityRow, recordHighConditionTv, recordHighRow, recordLowConditionTv, recordLowRow, showMoreLessBt, sunriseConditionTv, sunriseRow, sunsetConditionTv, sunsetRow, tenDayBt, todayChancePrecipTv, todayConditionTempTv, todayConditionsImg, todayLabelTv, todayRow, tomorrowChancePrecipTv, tomorrowConditionTempTv, tomorrowConditionsImg, tomorrowLabelTv, tomorrowNightChancePrecipTv, tomorrowNightConditionTempTv, tomorrowNightConditionsImg, tomorrowNightLabelTv, tomorrowNightRow, tomorrowRow, tonightChancePrecipTv, tonightConditionTempTv, tonightConditionsImg, tonightLabelTv, tonightRow, binding_topContainer, viewInteractiveRadarTxt, weatherConditionTv, weatherLeadChancePrecipTv, weatherLeadWillItRainIV, weatherLeadWillItRainRoot, weatherLeadWillItRainTV, weekendBt, windConditionTv);
    }
    // Reached only through a break. Example: a layout without windConditionTv leaves id equal to
    // R.id.windConditionTv, and getResourceName yields a name ending in id/windConditionTv, which
    // is appended to the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
