/*
 * Serves as the library's public entry point. MB_InitLibrary builds one instance, which validates
 * the stored context claim, requests an access token and then builds MBLibrary, after which it
 * reports readiness through AldaViaLibraryInterface. Most MB_ methods store the caller's callback
 * in a field and start a helper request with this object as its listener; the matching Received or
 * Finished override clears the request field, forwards the result and usually clears the callback.
 * Other methods read local storage or the database, post events through SQSManager, or launch
 * in-app message and poll activities that reply through one-shot broadcast receivers.
 * MB_InitLibrary must run first.
 */
package com.aldavia.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.aldavia.AssetsCaching.AssetsCaching;
import com.aldavia.AsyncConnection.RequestAccessToken;
import com.aldavia.AttributeManager.AttributeManager;
import com.aldavia.AttributeManager.MB_AttributeObject;
import com.aldavia.Device.mb_Device;
import com.aldavia.FavoriteManager.MB_FavoriteManager;
import com.aldavia.GetAssetsByBucketNameData.GetAssetsByBucketNameData;
import com.aldavia.GetInboxData.GetCacheInboxData;
import com.aldavia.GetTagsData.GetTagsData;
import com.aldavia.GetVideoData.GetVideoData;
import com.aldavia.InAppMessageActivity.InAppMessageActivity;
import com.aldavia.MB_ClientCredentials;
import com.aldavia.MB_Context;
import com.aldavia.MB_PromotionView.GetPromotionData;
import com.aldavia.ProfileBetaApi;
import com.aldavia.PromotionHistory.PromotionHistory;
import com.aldavia.RegionInfo.mb_RegionInfo;
import com.aldavia.TestGroupManager.TestGroupManager;
import com.aldavia.TransactionManager.GetTransactions;
import com.aldavia.TransactionManager.TransactionItem;
import com.aldavia.TransactionManager.TransactionManager;
import com.aldavia.TransactionManager.TransactionRepositoryImpl;
import com.aldavia.TransactionManager.utils.TransactionUtils;
import com.aldavia.bannerview.GetBannerData;
import com.aldavia.bannerview.MB_BannerView;
import com.aldavia.clearhistory.ClearHistory;
import com.aldavia.database.AppTraceCodeType;
import com.aldavia.database.AppTraceType;
import com.aldavia.database.DatabaseHelper;
import com.aldavia.database.LocationEventType;
import com.aldavia.datastore.StoreDataType;
import com.aldavia.datastore.lib_StoreData;
import com.aldavia.getSimplemessagedata.GetSimpleMessageData;
import com.aldavia.getbeaconsstatus.GetBeaconData;
import com.aldavia.logout.LogOut;
import com.aldavia.managers.SQSManager;
import com.aldavia.managers.UtilManager;
import com.aldavia.mb_galleryview.GetGalleryData;
import com.aldavia.mb_pollview.mb_PollActivity;
import com.aldavia.mb_setting.MB_Setting;
import com.aldavia.personification.PersonificationItem;
import com.aldavia.personification.PersonificationManager;
import com.aldavia.points.GetPointsData;
import com.aldavia.profile.Profile;
import com.aldavia.promotionlistview.GetPublicPromotionData;
import com.aldavia.proximityAlert.lib_LocationStoreData;
import com.aldavia.richmessageview.GetRichMessageData;
import com.aldavia.util.AES256Cipher;
import com.aldavia.util.ApplicationStop;
import com.aldavia.util.DateUtils;
import com.aldavia.util.LibraryUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * Implements the listener interface of each helper it starts, so every helper reports back into
 * this one object, which then routes the result to the caller's callback.
 */
public class AldaViaLibrary implements AssetsCaching.AssetsCachingDelegate, AttributeManager.AttributeManagerInterface, mb_Device.DeviceInterface, MB_FavoriteManager.FavoriteManagerInterface, GetAssetsByBucketNameData.GetAssetsByBucketNameDataDelegate, GetCacheInboxData.GetCacheInboxDataInterface, GetTagsData.GetTagsDataInterface, GetVideoData.GetVideoDataInterface, GetPromotionData.GetPromotionDataInterface, ProfileBetaApi.ProfileDelegate, TestGroupManager.TestGroupManagerInterface, TransactionManager.TransactionManagerInterface, GetBannerData.GetBannerDataDelegate, ClearHistory.ClearHistoryDelegate, GetSimpleMessageData.GetSimpleMessageDataDelegate, GetBeaconData.GetBeaconDataInterface, MBLibrary.MBLibraryInterface, LogOut.LogoutDelegate, GetGalleryData.GetGalleryDataInterface, MB_Setting.MB_SettingDelegate, GetPointsData.GetPointsDataInterface, GetPublicPromotionData.GetPublicPromotionDataDelegate, GetRichMessageData.GetRichMessageDataInterface {

	/**
	 * Library-wide callbacks, kept in MBLibrary.delegate. MB_LibraryInitialized gets this instance
	 * and a null message on success, or a null instance and an error text on failure. Setting
	 * replies, and cache refreshes started without their own delegate, also arrive here.
	 */
	public interface AldaViaLibraryInterface {
		public void MB_LibraryInitialized(AldaViaLibrary lib, String initMessage);
		public void MB_LocationUpdate(int locationId, int locationEventType);
		public void MB_SettingEventReply(JSONObject replyObj);
		public void MB_UpdateCacheFinished();
		public void MB_NetworkAlertPrompt(final int errorCode);
	}

	public interface MB_ProfileBetaInterface {
		public void MB_ProfileData(JSONArray data);
	}

	public interface MB_GetPromotionLoyaltyInterface {
		public void MB_GetPromotionLoyaltyFinished(JSONObject loyalty);
	}

	public interface MB_FavoriteActionInterface {
		public void MB_FavoriteActionFinished(MB_FavoriteAction action, JSONObject data);
	}

	/**
	 * Shared by create, close and check requests; TransactionRequestFinished picks the success or
	 * error method depending on whether the reply carried data.
	 */
	public interface MB_TransactionInterface {
		public void MB_TransactionRequestFinished(MB_TransactionAction action, JSONObject data);
		public void MB_TransactionRequestFinishedWithError(String error);
	}

	/**
	 * Fed by the broadcast receiver in MB_ShowPollView, where each poll broadcast action is mapped
	 * to one of these methods.
	 */
	public interface MB_PollViewInterface {
		public void MB_PollViewClose(String message);
		public void MB_PollViewDoesNotExistMessage(String message);
		public void MB_PollViewSubmittedMessage(String message);
		public void MB_PollViewTitle(String title);
	}

	public interface MB_UnlinkDeviceInterface {
		public void MB_UnlinkDeviceFinishedWithError(String error);
		public void Mb_UnlinkDeviceFinished();
	}

	public interface MB_PollDataInterface {
		public void MB_GetPollFinished(JSONObject data, JSONObject status);
		public void MB_SetPollFinished(JSONObject data, JSONObject status);
	}

	public interface MB_UpdateTransactionInterface {
		public void MB_UpdateTransactionsFinished();
		public void MB_UpdateTransactionsFinishedWithError(String error);
	}

	public interface MB_GetAllTransactionsInterface {
		public void MB_GetTransactionFinished(JSONArray transactions);
		public void MB_GetTransactionFinishedWithError(String error);
	}

	/**
	 * MB_InAppMessageIsAvailable comes from InAppMessageReceived; the other two come from the
	 * receiver that MB_ShowInAppMessage installs.
	 */
	public interface MB_InAppMessageInterface {
		public void InAppMessageDoesNotExistMessage(String message);
		public void MB_InAppMessageIsAvailable(JSONObject data);
		public void MB_InAppMessageUserSelection(JSONObject asset);
	}

	public interface MB_UpdateCachingDataInterface {
		public void MB_UpdateCachingDataFinished();
	}

	public interface MB_AttributeInterface {
		public void MB_CustomerAttributeRequestFinished(MB_AttributeRequest request, JSONObject status);
	}

	public interface MB_GetTagsInterface {
		public void MB_GetTagsFinished(MB_TagType type, JSONArray tags);
	}

	public interface MB_GetCMSLogoInterface {
		public void MB_GetCMSLogoFinished(JSONObject data);
	}

	public interface MB_PointsDataInterface {
		public void MB_PointsActionFinished(MB_PointsAction action, JSONObject data);
		public void MB_PointsHistoryFinished(JSONArray history);
	}

	public interface MB_GetAssetsByBucketNameInterface {
		public void MB_GetAssetByBucketNameFinished(JSONArray assets);
		public void MB_GetAssetByBucketNameFinishedWithError(String error);
	}

	public interface MB_GetPublicPromotionDataInterface {
		public void MB_GetPublicPromotionFinished(JSONArray promotions);
	}

	public interface MB_GetBeaconDataInterface {
		public void MB_GetBeaconFinished(JSONObject data);
	}

	public interface MB_GetVideoDataInterface {
		public void MB_GetVideoFinished(JSONObject data);
	}

	public interface MB_GetSimpleMessageDataInterface {
		public void MB_GetSimpleMessageFinished(JSONObject data);
	}

	public interface MB_GetRichMessageDataInterface {
		public void MB_GetAllRichMessagesFinished(JSONArray messages);
		public void MB_GetRichMessageFinished(JSONObject message);
		public void MB_GetRichMessagesFinishedWithError(String error);
	}

	public interface MB_GetGalleryDataInterface {
		public void MB_GetGalleryFinished(JSONObject data);
	}

	public interface MB_GetBannerDataInterface {
		public void MB_GetBannerFinished(JSONObject data);
	}

	public interface MB_GetInboxDataInterface {
		public void MB_GetInboxDataFinished(MB_InboxAction action, JSONObject data);
	}

	public interface MB_ProfileInterface {
		public void MB_GetProfileReply(String reply);
		public void MB_SetProfileReply(String reply);
	}

	/**
	 * Each of these fields holds the request object started by the latest call of its kind; the
	 * matching reply method sets it back to null.
	 */
	private GetCacheInboxData pInboxRetrive = null;
	private GetBannerData pBannerRetrive = null;
	private GetGalleryData pGalleryRetrive = null;
	private GetRichMessageData pRichMessageRetrive = null;
	private GetVideoData pVideoRetrive = null;
	private GetSimpleMessageData pSimpleMessageRetrive = null;
	private GetBeaconData pGetBeaconDataRetrive = null;
	private AssetsCaching pAssetsCaching = null;
	private MB_FavoriteManager pMBFavoriteManager = null;
	/**
	 * Each callback field belongs to the latest request of its kind. A new request overwrites it,
	 * and most reply methods clear it after one use. With two overlapping requests of one kind,
	 * the first reply therefore goes to the later caller and the second finds no callback.
	 */
	private MB_GetInboxDataInterface getInboxDataDelegate = null;
	private MB_GetBannerDataInterface getBannerDataDelegate = null;
	private MB_GetGalleryDataInterface getGalleryDataDelegate = null;
	private MB_GetSimpleMessageDataInterface getSimpleMessageDataDelegate = null;
	private MB_GetRichMessageDataInterface getRichMessageDataDelegate = null;
	private MB_GetVideoDataInterface getVideoDataDelegate = null;
	private MB_GetBeaconDataInterface getBeaconDataDelegate = null;
	private MB_GetPublicPromotionDataInterface getPublicPromotionByLocationIdDelegate = null;
	private MB_GetAssetsByBucketNameInterface  getAssetsByBucketNameDelegate = null;
	private MB_GetTagsInterface getTagsDelegate = null;
	private MB_AttributeInterface attributeDelegate = null;
	private MB_FavoriteActionInterface favoriteDelegate = null;
	private MB_TransactionInterface transactionInterface = null;
	/**
	 * Kept apart from transactionInterface so that a check can have a different listener than a
	 * create or close. TransactionRequestFinished calls both fields but clears only
	 * transactionInterface.
	 */
	private MB_TransactionInterface transactionCheckInterface = null;
	/**
	 * Points actions and points history use separate callbacks, so a history request does not
	 * replace the listener of a pending get or set.
	 */
	private MB_PointsDataInterface pointsDataDelegate = null;
	private MB_PointsDataInterface pointsDataHistoryDelegate = null;
	private MB_UpdateCachingDataInterface updateCachingDataDelegate = null;
	private MB_InAppMessageInterface inAppMessageDelegate = null;
	private MB_PollViewInterface pollViewInterface = null;
	private GetPublicPromotionData pGetPublicPromotionData = null;
	private GetPointsData pGetPointsData = null;
	private TestGroupManager pTestGroupManager = null;
	private GetTagsData pGetTagsData = null;
	private TransactionManager pTransactionManager = null;
	private AttributeManager pAttributeManager = null;
	private BroadcastReceiver inAppMessageReceive = null;
	private BroadcastReceiver pollViewReceive = null;
	/**
	 * Set once initialization has failed; the token handler tests it so that the delegate hears of
	 * a failure only once.
	 */
	private boolean libraryfailed = false;
	private ClearHistory pClearHistory;
	private MB_Setting pSettings = null;
	private MB_GetPromotionLoyaltyInterface promotionLoyaltyDataDelegate;
	private Profile pProfile = null;
	private MB_ProfileInterface profileDelegate = null;
	private LogOut logOut;
	/**
	 * True from construction until the first ReportAppStart. The first app-start event therefore
	 * carries origin "startup" and every later one "background".
	 */
	private boolean appStartOriginFlag;
	private MB_UnlinkDeviceInterface mbUnlinkDeviceInterface;
	private MB_ProfileBetaInterface pProfileBetaDelegate;
	private ProfileBetaApi pProfileBetaApi;
	private GetAssetsByBucketNameData pGetAssetsByBucketName;

	/**
	 * The short form of MB_InitLibrary puts MB_Permission_GPS into the permissions array that is
	 * handed on to MBLibrary.
	 */
	public enum MB_PermissionType {
		MB_Permission_GPS,
	}

	public enum MB_PushType {
		MB_PushTypeGCM,
		MB_PushTypeBAIDU,
		MB_PushTypeFCM
	}

	public enum MB_UpdateCacheType {
		MB_UpdateCacheTypeAll,
		MB_UpdateCacheTypePromotion,
		MB_UpdateCacheTypeFavorite,
		MB_UpdateCacheTypeArticle,
		MB_UpdateCacheTypeBanner,
		MB_UpdateCacheTypeInbox,
		MB_UpdateCacheTypeLocation,
		MB_UpdateCacheTypeCustomerAttribute
	}

	public enum MB_InboxAction {
		MB_InboxActionGet,
		MB_InboxActionGetCount,
		MB_InboxActionClear,
		MB_InboxActionDeleteItem,
	}

	public enum MB_ActivationViewAction {
		MB_ActivationViewAccepted,
		MB_ActivationViewRejected,
	}

	public enum MB_SavedPromotionType {
		MB_SavedPromotionTypeActive,
		MB_SavedPromotionTypeUsed,
		MB_SavedPromotionTypeExpired,
	}

	public enum MB_FavoriteAction {
		MB_FavoriteActionDeleteItem,
		MB_FavoriteActionClear,
		MB_FavoriteActionAdd,
	}

	public enum MB_PromotionViewShareType {
		MB_PromotionViewShareTypeFacebook,
		MB_PromotionViewShareTypeTwitter,
		MB_PromotionViewShareTypeEmail,
	}

	public enum MB_PromotionViewAction {
		MB_PromotionViewOpenAsset,
		MB_PromotionViewOpenUrl,
		MB_PromotionViewUserDefined,
	}

	public enum MB_PromotionHistoryType {
		MB_PromotionHistoryTypeUsed,
		MB_PromotionHistoryTypeExpired,
	}

	public enum MB_AttributeRequest {
		MB_AttributeRequestGet,
		MB_AttributeRequestSet,
		MB_AttributeRequestClear,
	}

	public enum MB_PointsAction {
		MB_PointsActionGet,
		MB_PointsActionSet,
		MB_PointsActionUnknown,
	}

	public enum MB_TestGroupAction {
		MB_TestGroupActionJoin,
		MB_TestGroupActionLeave,
	}

	public enum MB_TransactionMethod {
		MB_TransactionMethodUUID,
		MB_TransactionMethodReference,
	}

	public enum MB_TransactionAction {
		MB_TransactionActionCreate,
		MB_TransactionActionClose,
		MB_TransactionActionCheck,
	}

	public enum MB_CloseTransaction {
		MB_CloseTransactionReject,
		MB_CloseTransactionAccept,
	}

	public enum MB_AssetType {
		MB_AssetTypePromotion,
		MB_AssetTypeSurvey,
		MB_AssetTypePoll,
		MB_AssetTypeRichMessage,
		MB_AssetTypeVideo,
		MB_AssetTypeSimpleMessage,
	}

	public enum MB_TagType {
		MB_TagTypePromotion,
		MB_TagTypeRichMessage,
		MB_TagTypeSurvey,
		MB_TagTypePoll,
		MB_TagTypeLocation,
		MB_TagTypeSimpleMessage,
	}

	public enum MB_TimeReminderInterval {
		MB_TimeReminderInterval2DaysBefore,
		MB_TimeReminderInterval1DayBefore,
		MB_TimeReminderInterval12HoursBefore,
		MB_TimeReminderInterval6HoursBefore,
	}

	/**
	 * Assigned by MB_InitLibrary on its first call and left unchanged by later calls, also when
	 * that first construction stopped early.
	 */
	public static AldaViaLibrary uniqInstance;

	/**
	 * Runs in this order: make the delegate and context global, prepare the database, check the
	 * claim, set up stores and SQS, then request a token asynchronously. When the claim check
	 * fails, it reports the failure and returns normally, so MB_InitLibrary still stores this
	 * instance.
	 */
	private AldaViaLibrary(Context context, final JSONArray permissions,
			AldaViaLibraryInterface del) {
		// These come first because InitDatabase, ValidateClientClaim and every later callback
		// reach the context and delegate through MBLibrary.
		MBLibrary.delegate = del;
		MBLibrary.setAppContext(context);
		InitDatabase(context);

		// A stored claim that differs from the one in the credentials stops initialization here,
		// before any network request.
		if (!ValidateClientClaim()) {
			libraryfailed = true;
			del.MB_LibraryInitialized(null, "Incorrect context claim");
			return;
		}

		lib_StoreData.InitStoreData(context);

		// Marks the next ReportAppStart as a startup, as opposed to a return from the background.
		appStartOriginFlag = true;

		SQSManager.getInstance(context);
		final AldaViaLibraryInterface delegate = del;

		// new Handler() without a Looper binds to the calling thread's Looper, so the constructor
		// has to run on a thread that has one, such as the main thread; the reply is handled on
		// that thread.
		new RequestAccessToken(
				MBLibrary.pClientCredentials, false, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						JSONObject responseData = (JSONObject) msg.obj;

						// A reply that contains "description" is an error. Any other reply must
						// carry access_token and instance_key, or getString throws and only the
						// stack trace is printed.
						if (!responseData.has("description")) {
							try {
								String accessToken = responseData
										.getString("access_token");
								String newInstanceKey = responseData
										.getString("instance_key");

								if (accessToken != null) {
									if (MBLibrary.pClientCredentials != null) {
										// The new instance key goes into the credentials and into
										// storage before MBLibrary is built. MBLibrary gets this
										// object as its listener, so MBLibraryInitFinished arrives
										// here.
										MBLibrary.pClientCredentials
												.setInstanceKey(newInstanceKey);
										lib_StoreData.StoreStringItem(
												MBLibrary.getAppContext(),
												StoreDataType._client_key,
												newInstanceKey);
										new MBLibrary(MBLibrary
												.getAppContext(), AldaViaLibrary.this,
												permissions, AldaViaLibrary.this);
									}
								} else {
									Log.d(MBLibrary.Tag, "GetRegionInfoFinished with error");

								}
								// Pending local transactions are synced after every token reply
								// that parsed, independent of the MBLibrary setup started above.
								syncTransactions();
							} catch (JSONException e) {
								ThrowableExtension.printStackTrace(e);
							}
						} else {
							String errorMessage = null;
							int errorCode = 0;
							try {
								errorMessage = responseData
										.getString("description");

								if (responseData.has("error_code")) {
									errorCode = responseData
											.getInt("error_code");
									// Error code 400 clears local data through
									// LogOut.deleteLocalVariables(true) before the failure is
									// reported.
									if (errorCode == 400) {
										LogOut.deleteLocalVariables(true);
									}
								}

							} catch (JSONException e) {
								ThrowableExtension.printStackTrace(e);
							} finally {
								// The finally block reports the failure even when reading the
								// error reply threw. errorMessage is then null, or holds the
								// description if that was read before the exception.
								if (!libraryfailed) {
									libraryfailed = true;
									delegate.MB_LibraryInitialized(null,
											errorMessage);
								}
							}
						}

						super.handleMessage(msg);
					}
				});
	}

	/**
	 * Drops the stored context identifier; it does not touch the library instance.
	 */
	public static void ClearUserContext(final Context context) {
		MB_Context.clearMBContextIdentifier(context);
	}

	/**
	 * On Android 13 (TIRAMISU) and later, the receiver is registered as not exported, so it only
	 * gets broadcasts sent from within the app. Older versions use the plain two-argument
	 * registration.
	 */
	private static void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			MBLibrary.getAppContext().registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			MBLibrary.getAppContext().registerReceiver(receiver, filter);
		}
	}

	/**
	 * All inbox operations share this path. The callback is stored and GetCacheInboxData reports
	 * back through InboxDataReceived, which clears both fields.
	 */
	private void InboxAction(MB_InboxAction action, String _id, MB_GetInboxDataInterface mbGetInboxDataInterface) {
		getInboxDataDelegate = mbGetInboxDataInterface;
		pInboxRetrive = new GetCacheInboxData(MBLibrary.getAppContext(), action, _id, AldaViaLibrary.this);
	}

	/**
	 * Runs on every initialization, before the claim check. It creates the DatabaseHelper instance
	 * that the other methods obtain through getInstance, then clears the cached 360-view images
	 * and the SQS cache table.
	 */
	private void InitDatabase(Context context) {
		DatabaseHelper.CheckDBVersion(context);
		DatabaseHelper dbi = DatabaseHelper.createInstance(context,
				MBLibrary.dbName, null, 1);
		dbi.OpenDB();
		dbi.DeleteCashed360ViewImages();
		dbi.ClearSQSCacheTable();
	}

	/**
	 * Builds a notification text from the payload's "blocks" by joining one personalized row per
	 * block whose text is not empty. A missing "blocks" key yields an empty string.
	 */
	public static String MB_GetPersonalizedPushNotification(Context context, JSONObject payload) {
		// This method does not rely on MB_InitLibrary: it opens the database itself when no
		// DatabaseHelper instance exists yet.
		if (DatabaseHelper.getInstance() == null) {
			DatabaseHelper dbi = DatabaseHelper.createInstance(context,
					MBLibrary.dbName, null, 1);
			dbi.OpenDB();
		}
		StringBuilder sb = new StringBuilder();
		try {
			// A space follows each appended row unless it is the last list item. For texts
			// "A","","C" the result is rowA, space, rowC. For "A","B","" it ends with a space
			// after rowB, because the empty last item adds nothing.
			List<PersonificationItem> list = PersonificationManager.getPersonificationItemList(payload.getString("blocks"));
			if (list != null) {
				for (int i = 0; i < list.size(); i++ ) {
					if(!(list.get(i).getText().isEmpty())) {
						sb.append(PersonificationManager.getPersonificationRow(context, list.get(i)));
						if((i + 1) != list.size()) {
							sb.append(" ");
						}
					}
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return sb.toString();
	}

	/**
	 * Same as the full form, with GPS as the only requested permission.
	 */
	public static synchronized Boolean MB_InitLibrary(Context context,
			MB_ClientCredentials clientCredentials, AldaViaLibraryInterface delegate) {
		JSONArray permissions = new JSONArray();
		permissions.put(MB_PermissionType.MB_Permission_GPS);
		return MB_InitLibrary(context, clientCredentials, permissions, delegate);
	}
	
	/**
	 * Synchronized and static, so concurrent first calls create at most one instance.
	 */
	public static synchronized Boolean MB_InitLibrary(Context context, MB_ClientCredentials clientCredentials, final JSONArray permissions, AldaViaLibraryInterface delegate) {
		// Only a null client key or secret gives false. An existing instance, or an exception
		// during construction, still gives true, and on later calls the delegate argument is not
		// used at all.
		if (clientCredentials.getClientKey() == null || clientCredentials.getClientSecret() == null) {
			return false;
		}

		try {
			if (uniqInstance == null) {
				MBLibrary.pClientCredentials = clientCredentials;
				uniqInstance = new AldaViaLibrary(context, permissions, delegate);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);

		}
		return true;
	}

	/**
	 * Compares the claim saved with the access token against the one in the current credentials.
	 * It fails only when both exist and differ, for example stored "a" and given "b". Stored null
	 * with given "b" passes. Stored "a" with given null also passes. Any exception counts as
	 * passing.
	 */
	private boolean ValidateClientClaim() {
		try {
			boolean result = false;
			JSONObject accessTokenJson = null;
			String claim = null;
			accessTokenJson = lib_StoreData.GetObjectValue(
					MBLibrary.getAppContext(), StoreDataType._access_token);
			if (accessTokenJson != null && accessTokenJson.has("claim"))
				claim = accessTokenJson.getString("claim");

			String claimFromContext = MBLibrary.pClientCredentials
					.getContextClaim();

			String userid = lib_StoreData.GetStringValue(
					MBLibrary.getAppContext(), StoreDataType._user_id);

			// Moving from no stored claim to a non-empty one clears the local data first, but only
			// when a user id is stored. With an empty given claim this branch is skipped and the
			// last else applies.
			if ((claim == null) && (claimFromContext != null)
					&& (!claimFromContext.equals(""))) {
				if (userid != null && !userid.equals("")) {
					/*
					 * The stored access token has no claim but a claim is
					 * given now, so the old local data is cleared first.
					 */

					LogOut.deleteLocalVariables(false);
				}

				result = true;
			}

			else if ((claim != null) && (claimFromContext != null)
					&& (!claim.equals(claimFromContext)))
				result = false;
			else
				result = true;

			return result;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return true;
	}

	/**
	 * Runs the pending-transaction sync through MBLibrary.mbLib and only logs the outcome; no
	 * caller callback is involved.
	 */
	private void syncTransactions() {
		MBLibrary.mbLib.MB_UpdateLocalPendingTransactions(new MB_UpdateTransactionInterface() {
			@Override
			public void MB_UpdateTransactionsFinished() {
				Log.d(MBLibrary.Tag, "Transactions Updated");
			}

			@Override
			public void MB_UpdateTransactionsFinishedWithError(String error) {
				Log.d(MBLibrary.Tag, "Error updating transactions");
			}
		});
	}


	/**
	 * Opens the app-level trace (key "APP_STOP"). It returns true only when a new row was
	 * inserted; a null code, or an existing row for code.code, gives false.
	 */
	public boolean AppTraceLog_Start(AppTraceCodeType code) {
		if (code == null)
			return false;

		boolean bResult = false;
		// A row found for this code means a trace is already open, so nothing is inserted.
		AppTraceType item = DatabaseHelper.getInstance().GetAppTraceLogItem("APP_STOP", code.code);
		if (item == null) {
			item = new AppTraceType();
			if (item != null) {
				item.user_key = "APP_STOP";
				item.code = UtilManager.getInstance().RndString(8);
				// Times are stored in whole seconds. For example, 12345678 ms becomes 12345.
				item.starttime = System.currentTimeMillis() / 1000;
				// An end time of -1 marks the trace as open until AppTraceLog_Stop writes the real
				// end time.
				item.endtime = -1;
				item.event = "APP_STOP";
				if (DatabaseHelper.getInstance().InsertAppTraceLogItem(item) == 1) {
					// The generated 8-character code is written back into the caller's object;
					// AppTraceLog_Stop needs it to find the row.
					code.code = item.code;
					bResult = true;
				}
			}
		}

		return bResult;
	}

	/**
	 * Closes the trace opened by AppTraceLog_Start by setting its end time to now. It gives false
	 * for a null or empty code, an unknown row, or an update that does not report exactly one row.
	 */
	public boolean AppTraceLog_Stop(AppTraceCodeType code) {
		boolean bResult = false;
		if ((code != null) && !code.code.equals("")) {
			AppTraceType item = DatabaseHelper.getInstance().GetAppTraceLogItem("APP_STOP", code.code);
			if (item != null) {
				item.endtime = System.currentTimeMillis() / 1000;
				if (DatabaseHelper.getInstance().UpdateAppTraceLogItem(item) == 1)
					bResult = true;
			}
		}

		return bResult;
	}

	/**
	 * Both bucket requests and rich-message bucket requests use GetAssetsByBucketNameData, so both
	 * callbacks are tried. Neither field is cleared here, so a callback left from an earlier
	 * request of the other kind also receives these assets. A null array reaches only the bucket
	 * callback, as an error.
	 */
	@Override
	public void AssetsByBucketNameDataReceived(JSONArray array) {
		if (getRichMessageDataDelegate != null) {
			if (array != null) {
				getRichMessageDataDelegate.MB_GetAllRichMessagesFinished(array);
			}
		}
		if(getAssetsByBucketNameDelegate != null) {
			if (array != null) {
				getAssetsByBucketNameDelegate.MB_GetAssetByBucketNameFinished(array);
			} else {
				getAssetsByBucketNameDelegate.MB_GetAssetByBucketNameFinishedWithError(MBLibrary.getAppContext().getResources().getString(R.string.error_getting_buckets_));
			}
		}
	}

	/**
	 * Forwards the error to whichever of the two bucket-style callbacks is set, without clearing
	 * either.
	 */
	@Override
	public void AssetsByBucketNameDataReceivedWithError(String errorMessage) {
		if (getRichMessageDataDelegate != null) {
			getRichMessageDataDelegate.MB_GetRichMessagesFinishedWithError(errorMessage);
		}
		if(getAssetsByBucketNameDelegate != null) {
			getAssetsByBucketNameDelegate.MB_GetAssetByBucketNameFinishedWithError(errorMessage);
		}
	}

	/**
	 * Handles get, set and clear replies. On a successful set or clear it updates the stored
	 * customer attributes, then passes the request and status to the callback once. For a get,
	 * status is the stored attribute object itself, as supplied by MB_GetCustomerAttribute.
	 */
	@Override
	public void AttributeRequestFinished(MB_AttributeRequest request,
			JSONObject data, JSONObject status) {
		pAttributeManager = null;
		String statusStr = "";

		if (status != null) {
			if (status.has("status")) {
				try {
					statusStr = status.getString("status");
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		JSONObject cAttributes = null;
		// The stored attributes change only when status.status is exactly "OK"; a missing status
		// leaves statusStr empty, so nothing is written.
		if ((request == MB_AttributeRequest.MB_AttributeRequestSet)
				&& statusStr.equals("OK")) {
			cAttributes = lib_StoreData.GetObjectValue(MBLibrary
					.getAppContext(), StoreDataType._customer_attribute);
			JSONObject newAttributes = data;

			if (cAttributes != null) // update existing
			{
				// Each entry arrives as {"type","value"} and is flattened to its value. The
				// flattening happens only in this branch; when nothing was stored yet, data is
				// stored as given, without conversion.
				if (newAttributes != null && newAttributes.length() > 0) {
					JSONArray names = newAttributes.names();
					for (int i = 0; i < names.length(); i++) {
						try {
							String attributeName = names.getString(i);
							JSONObject temp = newAttributes
									.getJSONObject(attributeName);
							String attributeType = temp.getString("type");
							// Date values are parsed with the pattern yyyy-MM-dd'T'HH:mm:ssZ and a
							// GMT calendar. The result of strToEpoch is divided by 1000 before it
							// is stored.
							if (attributeType.equals("date")) {
								String dateStr = temp.getString("value");
								Calendar tz = Calendar.getInstance();
								tz.setTimeZone(TimeZone.getTimeZone("gmt"));
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ssZ");
								newAttributes.put(attributeName, DateUtils
										.strToEpoch(dateStr, formatter, tz)
										/ 1000);
							} else if (attributeType.equals("time")) {
								// get time in seconds
								String sArray[] = temp.getString("value").split(
										":");
								// An "H:M:S" value becomes seconds since midnight. For example,
								// "01:30:15" gives 3600 + 1800 + 15 = 5415. Fewer than three parts
								// throws ArrayIndexOutOfBoundsException, which the JSONException
								// handler does not catch.
								newAttributes
										.put(attributeName,
												(Integer.parseInt(sArray[0]) * 60 * 60)
														+ (Integer
																.parseInt(sArray[1]) * 60)
														+ (Integer
																.parseInt(sArray[2])));
							} else {
								// Any other type keeps its raw value.
								newAttributes.put(attributeName,
										temp.get("value"));
							}
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}

					// The merge overwrites stored keys with the new values and leaves keys that
					// were not sent untouched.
					JSONArray attributeNames = newAttributes.names();

					for (int k = 0; k < attributeNames.length(); k++) {
						try {
							String key = attributeNames.getString(k);
							cAttributes.put(key, newAttributes.get(key));
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}

				lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(),
						StoreDataType._customer_attribute, cAttributes);
			} else
				lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(),
						StoreDataType._customer_attribute, newAttributes);
		} else if (request == MB_AttributeRequest.MB_AttributeRequestClear
				&& statusStr.equals("OK")) {
			// A successful clear stores an empty object rather than removing the entry.
			lib_StoreData.StoreObjectItem(MBLibrary.getAppContext(),
					StoreDataType._customer_attribute, new JSONObject());
		}

		// The callback is notified whatever the status, and then cleared.
		if (attributeDelegate != null) {
			attributeDelegate.MB_CustomerAttributeRequestFinished(request,
					status);
		}
		attributeDelegate = null;
	}

	/**
	 * Only the first array element is passed on. A null response, or one whose first element is
	 * missing or not an object, gives the callback null.
	 */
	@Override
	public void BannerDataReceived(JSONArray response) {
		pBannerRetrive = null;
		if (getBannerDataDelegate != null) {
			if (response != null) {
				try {
					JSONObject obj = response.getJSONObject(0);
					getBannerDataDelegate.MB_GetBannerFinished(obj);
				} catch (JSONException e) {
					getBannerDataDelegate.MB_GetBannerFinished(null);
					ThrowableExtension.printStackTrace(e);
				}
			} else {
				getBannerDataDelegate.MB_GetBannerFinished(null);
			}
		}
		getBannerDataDelegate = null;
	}

	@Override
	public void BeaconDataReceived(JSONObject obj) {
		pGetBeaconDataRetrive = null;
		if (getBeaconDataDelegate != null)
			getBeaconDataDelegate.MB_GetBeaconFinished(obj);
		getBeaconDataDelegate = null;
	}

	@Override
	public void ClearUserHistoryFinished() {
		pClearHistory = null;
	}

	/**
	 * Stores the token only when it is non-null, and the push type unless it is -1. This stored
	 * token is what MB_SetToken compares new tokens against.
	 */
	@Override
	public void DeviceUpdateFinished(JSONObject data, String push_token,
			int push_type, boolean updateEnable) {
		if (push_token != null)
			lib_StoreData.StoreStringItem(MBLibrary.getAppContext(),
					StoreDataType._push_token, push_token);
		if (push_type != -1)
			lib_StoreData.StoreIntItem(MBLibrary.getAppContext(),
					StoreDataType._push_token_type, push_type);
	}

	/**
	 * Maps the helper's request type to the public action enum. A clear is reported as
	 * MB_FavoriteActionDeleteItem, the same as a single delete.
	 */
	@Override
	public void FavoriteRequestFinished(MB_FavoriteManager.FavoriteDataType favoriteDataType,
			JSONArray data, String promotionId) {
		pMBFavoriteManager = null;
		try {
			MB_FavoriteAction action = MB_FavoriteAction.MB_FavoriteActionDeleteItem;
			switch (favoriteDataType) {
			case _delete_from_favorite:
				action = MB_FavoriteAction.MB_FavoriteActionDeleteItem;
				break;
			case _add_to_favorite:
				action = MB_FavoriteAction.MB_FavoriteActionAdd;
				if (data != null) {
					try {
						JSONObject jsonObject = (JSONObject) data.get(0);
						// After an add whose first reply object has status "ok"
						// (case-insensitive), a SAVED event for the promotion is sent through SQS.
						if (jsonObject.getString("status").equalsIgnoreCase(
								"ok")) {
							// Report the saved promotion
							SQSManager.getInstance(MBLibrary.getAppContext())
									.SendSQSAssetEvent(promotionId,
											"SAVED",
											"PROMOTION");
						}
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
				break;
			case _clear_favorite:
				action = MB_FavoriteAction.MB_FavoriteActionDeleteItem;
				break;
			default:
				break;
			}

			// The callback gets the first reply object, or null when the reply is null or empty.
			if (favoriteDelegate != null) {
				if (data != null && data.length() > 0) {
					favoriteDelegate.MB_FavoriteActionFinished(action,
							data.getJSONObject(0));
				}

				else {
					favoriteDelegate.MB_FavoriteActionFinished(action, null);
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		favoriteDelegate = null;
	}

	/**
	 * If the first element cannot be read as an object, the JSONException skips the callback,
	 * which is still cleared afterwards.
	 */
	@Override
	public void GalleryDataReceived(String customRequestType, JSONArray response) {
		pGalleryRetrive = null;
		try {
			JSONObject obj = null;
			if (response != null) {
				obj = response.getJSONObject(0);
			}
			if (getGalleryDataDelegate != null)
				getGalleryDataDelegate.MB_GetGalleryFinished(obj);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		getGalleryDataDelegate = null;
	}

	/**
	 * Not one-shot: the registered in-app delegate stays set and receives every availability
	 * notice.
	 */
	@Override
	public void InAppMessageReceived(JSONObject data) {
		if (inAppMessageDelegate != null)
			inAppMessageDelegate.MB_InAppMessageIsAvailable(data);
	}

	/**
	 * Also receives replies to the inbox refresh started by MB_ApplicationSentToForeground; that
	 * request sets no callback, so the reply is normally dropped.
	 */
	@Override
	public void InboxDataReceived(MB_InboxAction action, JSONObject data) {
		pInboxRetrive = null;
		if (getInboxDataDelegate != null)
			getInboxDataDelegate.MB_GetInboxDataFinished(action, data);
		getInboxDataDelegate = null;
	}

	/**
	 * mb_Device reports back through DeviceUpdateFinished, which stores the token and its type.
	 */
	public void InitDeviceWithToken(String token, MB_PushType push_type,
			boolean updateEnable) {
		new mb_Device(MBLibrary.getAppContext(), token, push_type,
				updateEnable, this);
	}

	/**
	 * Requires MB_UnlinkDevice to have set mbUnlinkDeviceInterface first; the same holds for the
	 * error variant below.
	 */
	@Override
	public void LogoutFinished() {
		mbUnlinkDeviceInterface.Mb_UnlinkDeviceFinished();
	}

	@Override
	public void LogoutFinishedWithError(String stringError) {
		mbUnlinkDeviceInterface.MB_UnlinkDeviceFinishedWithError(stringError);
	}

	/**
	 * Final step of a successful initialization. It registers ApplicationStop for component
	 * callbacks, reports success with a null message, and sends the first app-start event, which
	 * carries origin "startup".
	 */
	@Override
	public void MBLibraryInitFinished() {
		ApplicationStop applicationStop = new ApplicationStop();
		MBLibrary.getAppContext().registerComponentCallbacks(applicationStop);
		MBLibrary.delegate.MB_LibraryInitialized(this, null);
		ReportAppStart();

	}

	/**
	 * The reply arrives in FavoriteRequestFinished, which clears favoriteDelegate.
	 */
	public void MB_AddPromotionToFavorite(String itemId,
			MB_FavoriteActionInterface mbFavoriteActionInterface) {
		favoriteDelegate = mbFavoriteActionInterface;
		pMBFavoriteManager = new MB_FavoriteManager(
				MBLibrary.getAppContext(),
				MB_FavoriteManager.FavoriteDataType._add_to_favorite, itemId,this);
	}

	/**
	 * Meant to be called when the app returns to the foreground. It refreshes the device location
	 * when allowed, reloads the inbox cache and sends an app-start event, which has origin
	 * "background" after the first report.
	 */
	public void MB_ApplicationSentToForeground() {
		// The location refresh requires the stored GPS permission flag. Below API 23 the flag
		// alone suffices; from API 23 the runtime ACCESS_FINE_LOCATION grant is needed as well.
		if ((lib_StoreData.GetBooleanValue(MBLibrary.getAppContext(),
				StoreDataType._permission_GPS) && Build.VERSION.SDK_INT < 23) ||
				(Build.VERSION.SDK_INT >= 23
						&& ContextCompat.checkSelfPermission(MBLibrary.getAppContext(),
								"android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) &&
						lib_StoreData.GetBooleanValue(MBLibrary.getAppContext(),
								StoreDataType._permission_GPS)) {
			MBLibrary.DeviceLocationUpdate();
		}
		// No inbox callback is set for this refresh, so its reply only refreshes the cache.
		pInboxRetrive = new GetCacheInboxData(MBLibrary.getAppContext(), MB_InboxAction.MB_InboxActionGet, null, AldaViaLibrary.this);
		ReportAppStart();
	}

	/**
	 * Uses transactionCheckInterface, so a check can run alongside a create or close without
	 * replacing that listener.
	 */
	public void MB_CheckTransaction(MB_TransactionMethod method, final String identifier, final MB_TransactionInterface mbTransactionInterface) {
		transactionCheckInterface = mbTransactionInterface;
		pTransactionManager = new TransactionManager(
				MBLibrary.getAppContext(), method,
				identifier, this);
	}
	
	/**
	 * Reaches AttributeRequestFinished, which stores an empty attribute object when the reply
	 * status is "OK".
	 */
	public void MB_ClearCustomerAttribute(final MB_AttributeInterface mbAttributeInterface)
	{
		attributeDelegate = mbAttributeInterface;
		pAttributeManager = new AttributeManager(MB_AttributeRequest.MB_AttributeRequestClear, null, this);
	}

	public void MB_ClearFavorite(MB_FavoriteActionInterface mbFavoriteActionInterface) {
		favoriteDelegate = mbFavoriteActionInterface;
		pMBFavoriteManager = new MB_FavoriteManager(MBLibrary.getAppContext(), MB_FavoriteManager.FavoriteDataType._clear_favorite, null, this);
	}

	/**
	 * ClearUserHistoryFinished only drops the request object; no caller is notified.
	 */
	public void MB_ClearUserHistory() {
		pClearHistory = new ClearHistory(this);
	}

	/**
	 * Records a click as a trace whose start and end are both now. It inserts only when
	 * GetAttTraceLogItem finds nothing for this event with an empty code.
	 */
	public boolean MB_ClickTraceLog(String event) {
		boolean bResult = false;
		// Single quotes are removed, so "user's tap" is stored as "users tap";
		// MB_ViewTraceLogStart and MB_ViewTraceLogStop do the same with their keys.
		event = event.replace("'", "");
		AppTraceType item = DatabaseHelper.getInstance().GetAppTraceLogItem(event, "");
		if (item == null) {
			item = new AppTraceType();
			if (item != null) {
				item.user_key = event;
				item.code = UtilManager.getInstance().RndString(8);
				item.starttime = System.currentTimeMillis() / 1000;
				item.endtime = System.currentTimeMillis() / 1000;
				item.event = "CLICK_TRACE";
				if (DatabaseHelper.getInstance().InsertAppTraceLogItem(item) == 1)
					bResult = true;
			}
		}
		
		return bResult;
	}

	/**
	 * The reply arrives in TransactionRequestFinished through transactionInterface, which is
	 * cleared after one use.
	 */
	public void MB_CloseTransaction(final MB_TransactionMethod method, final String identifier, final MB_CloseTransaction transactionActionType, MB_TransactionInterface transactionInterface) {
		this.transactionInterface = transactionInterface;
		pTransactionManager = new TransactionManager(
				MBLibrary.getAppContext(), method,
				identifier, transactionActionType, this);
	}

	public void MB_CreateTransaction(JSONArray cashierData, String reference,
			int amount, String currencyCode, int storeId,
			MB_TransactionInterface mbTransactionInterface) {
		transactionInterface = mbTransactionInterface;
		pTransactionManager = new TransactionManager(
				MBLibrary.getAppContext(),
				MB_TransactionAction.MB_TransactionActionCreate, cashierData,
				reference, -1, null, -1, this);
	}

	public void MB_DeleteFavoriteItem(String itemId,
			MB_FavoriteActionInterface mbFavoriteActionInterface) {
		favoriteDelegate = mbFavoriteActionInterface;
		pMBFavoriteManager = new MB_FavoriteManager(
				MBLibrary.getAppContext(),
				MB_FavoriteManager.FavoriteDataType._delete_from_favorite, itemId,this);
	}

	public void MB_DeleteInboxItem(String item_id, MB_GetInboxDataInterface delegate) {
		InboxAction(MB_InboxAction.MB_InboxActionDeleteItem, item_id, delegate);
	}

	public void MB_DeleteInboxItems(MB_GetInboxDataInterface delegate) {
		InboxAction(MB_InboxAction.MB_InboxActionClear, null, delegate);
	}

	/**
	 * Maps bDelete to the flag value 1 or 0 passed to SetPromotionExcludeFlag, and returns its
	 * result.
	 */
	public boolean MB_DeletePromotionHistoryItem(String item_key, boolean bDelete) {
		return DatabaseHelper.getInstance().SetPromotionExcludeFlag(item_key, bDelete ? 1 : 0);
	}

	/**
	 * Sends ENTER only when no event is stored for this location id, then stores the serialized
	 * event. Entering location 7 twice sends one ENTER.
	 */
	public void MB_EnterLocation(int locationId) {
		String storedObject = lib_LocationStoreData.GetLocationObject(MBLibrary.getAppContext(), String.valueOf(locationId));

		if (storedObject == null) {
			LocationEventType type = LibraryUtils.createLocationEventType(locationId);

			SQSManager.getInstance(MBLibrary.getAppContext()).SendSQSLocationEvent(type, "ENTER");

			String locationObject = type.toString();

			lib_LocationStoreData.StoreLocationObject(MBLibrary.getAppContext(), String.valueOf(locationId), locationObject);
		}
	}

	/**
	 * Sends EXIT with the event stored at entry and then clears the stored entry. After leaving
	 * location 7, a new MB_EnterLocation(7) sends ENTER again; an exit without an entry sends
	 * nothing.
	 */
	public void MB_ExitLocation(final int locationId) {
		String storedObject = lib_LocationStoreData.GetLocationObject(MBLibrary.getAppContext(), String.valueOf(locationId));

		if (storedObject != null) {
			LocationEventType type = LocationEventType.toObject(storedObject);

			if (type != null) {
				SQSManager.getInstance(MBLibrary.getAppContext()).SendSQSLocationEvent(type, "EXIT");
				lib_LocationStoreData.StoreLocationObject(MBLibrary.getAppContext(), String.valueOf(locationId), null);
			}
		}
	}
	
	/**
	 * sendBroadcast is asynchronous, so the array read right after it reflects the database before
	 * any refresh that the broadcast triggers.
	 */
	public JSONArray MB_GetAllActiveGeoLocations()
	{
		Intent intent = new Intent();
		intent.setAction("com.aldavia.location_manager");
		MBLibrary.getAppContext().sendBroadcast(intent);
		return DatabaseHelper.getInstance().GetAllActiveLocations();
	}

	/**
	 * Without tags. The reply arrives in AssetsByBucketNameDataReceived, which leaves this
	 * callback set.
	 */
	public void MB_GetAssetsByBucketName(String bucketName, MB_AssetType assetType, final MB_GetAssetsByBucketNameInterface delegate) {
		getAssetsByBucketNameDelegate = delegate;
		pGetAssetsByBucketName = new GetAssetsByBucketNameData(bucketName, assetType, null, this);
	}

	public void MB_GetAssetsByBucketNameWithFilter(String bucketName, MB_AssetType assetType, JSONArray tags, final MB_GetAssetsByBucketNameInterface delegate) {
		getAssetsByBucketNameDelegate = delegate;
		pGetAssetsByBucketName = new GetAssetsByBucketNameData(bucketName, assetType, tags, this);
	}

	/**
	 * The reply arrives in BannerDataReceived, which passes on only the first banner object.
	 */
	public void MB_GetBannerData(String itemId,
			MB_GetBannerDataInterface mbGetBannerDataInterface) {
		getBannerDataDelegate = mbGetBannerDataInterface;
		pBannerRetrive = new GetBannerData(MBLibrary.getAppContext(), true,
				itemId, this);
	}

	/**
	 * Constructs MB_BannerView which can render one/more banner(s) on the view.
	 * @param placement - an ID of the placement which assets should be shown
	 * @param delegate - a delegate to track the state of requesting and rendering assets
	 * @return - the banner view
	 * */
	public MB_BannerView MB_GetBanners(final String placement,
									   final MB_BannerView.MB_BannerViewInterface delegate) {
		return MB_GetBannersWithTag(placement, null, delegate);
	}

	/**
	 * Same as MB_GetBanners(final String placement, final MB_BannerViewInterface delegate),
	 * but the assets may also be filtered by tags
	 * @param placement - an ID of the placement which assets should be shown
	 * @param tags - tags to filter the assets by
	 * @param delegate - a delegate to track the state of requesting and rendering assets
	 * @return - the banner view
	 * */
	public MB_BannerView MB_GetBannersWithTag(String placement, String tags,
											  final MB_BannerView.MB_BannerViewInterface delegate) {
		return MB_BannerView.newInstance(placement, tags , delegate);
	}

	public void MB_GetBeaconData(final int major, final int minor, final MB_GetBeaconDataInterface mbGetBeaconDataInterface) {
		getBeaconDataDelegate = mbGetBeaconDataInterface;
		pGetBeaconDataRetrive = new GetBeaconData(MBLibrary.getAppContext(), major, minor, this);
	}

	/**
	 * Synchronous: there is no network request. The stored attributes, possibly null, are handed
	 * to AttributeRequestFinished as the status of a get, so nothing is written and the callback
	 * receives them directly.
	 */
	public void MB_GetCustomerAttribute(final MB_AttributeInterface mbAttributeInterface)
	{
		attributeDelegate = mbAttributeInterface;
		JSONObject retValue = lib_StoreData.GetObjectValue(MBLibrary.getAppContext(), StoreDataType._customer_attribute);
		AttributeRequestFinished(MB_AttributeRequest.MB_AttributeRequestGet, null, retValue);
	}

	public String MB_GetDeviceId()
	{
		return lib_StoreData.GetStringValue(MBLibrary.getAppContext(), StoreDataType._device_id);
	}

	/**
	 * Reads the favorites synchronously through a MB_FavoriteManager built without arguments; no
	 * callback is involved.
	 */
	public JSONArray MB_GetFavorite()  {
		MB_FavoriteManager mb_favorite = new MB_FavoriteManager();
		return mb_favorite.GetFavorite();
	}

	public void MB_GetGallery(JSONObject requestData, MB_GetGalleryDataInterface delegate)
	{
		getGalleryDataDelegate = delegate;
		pGalleryRetrive = new GetGalleryData(MBLibrary.getAppContext(), GetGalleryData.MB_GalleryRequestType.MB_GalleryRequestTypeTemplate, requestData, AldaViaLibrary.this);
	}

	public void MB_GetInboxItems(MB_GetInboxDataInterface delegate) {
		InboxAction(MB_InboxAction.MB_InboxActionGet, null, delegate);
	}

	public int MB_GetInboxUnreadItemsCount() {
		return DatabaseHelper.getInstance().GetInboxItemsCount(
				0, null);
	}

	public String MB_GetLibraryVersion() {
		return "3.11.15";
	}

	/**
	 * Returns null when the list itself is null or conversion fails, an empty array when there are
	 * no items, and otherwise the items serialized by Gson and parsed back into a JSONArray.
	 */
	public JSONArray MB_GetLocalPendingTransactions() {
		try {
			List<TransactionItem> localTransactionList = DatabaseHelper
					.getInstance().GetAllTransactionList();
			if (localTransactionList != null) {
				if (localTransactionList != null
						&& localTransactionList.size() > 0) {
					Gson gson = new Gson();
					String gsonString = gson.toJson(localTransactionList);
					return new JSONArray(gsonString);
				} else
					return new JSONArray();
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return null;

	}

	/**
	 * Each settings getter builds a MB_Setting with no listener, reads one value and drops the
	 * object again.
	 */
	public boolean MB_GetLocationReminderStatus() {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), null);
		if (pSettings != null) {
			boolean result = pSettings.GetLocationReminderStatus();
			pSettings = null;
			return result;
		}
		return false;
	}

	public JSONArray MB_GetLocations() {
		return MB_GetLocationsWithTags(null);
	}

	public JSONArray MB_GetLocationsWithTags(JSONArray tagsArray) {
		return DatabaseHelper.getInstance().GetLocationArray(tagsArray, null, -1);
	}
	
	public JSONArray MB_GetLocationsWithTagsGeoRadius(JSONArray tagsArray, LatLng location, int radius)
	{
		return DatabaseHelper.getInstance().GetLocationArray(tagsArray, location, radius);
	}

	public boolean MB_GetNotificationStatus() {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), null);
		if (pSettings != null) {
			boolean result = pSettings.GetNotificationStatus();
			pSettings = null;
			return result;
		}
		return false;
	}

	/**
	 * A get and a set share pointsDataDelegate; PointsDataReceived turns the helper's action type
	 * into the public enum.
	 */
	public void MB_GetPoints(final MB_PointsDataInterface mbPointsDataInterface) {
		pointsDataDelegate = mbPointsDataInterface;
		pGetPointsData = new GetPointsData(MBLibrary.getAppContext(),
				GetPointsData.PointActionType.get_points, this, 0, "", -1);
	}

	public void MB_GetPointsHistory(
			final MB_PointsDataInterface pointsDataInterface) {
		pointsDataHistoryDelegate = pointsDataInterface;
		pGetPointsData = new GetPointsData(MBLibrary.getAppContext(),
				GetPointsData.PointActionType.get_points_history, this, 0, "", -1);
	}

	/**
	 * Same as MB_GetPointsHistory, but passes limit where that method passes -1.
	 */
	public void MB_GetPointsHistoryWithLimit(final int limit, final MB_PointsDataInterface pointsDataHistoryDelegate0) {
		this.pointsDataHistoryDelegate = pointsDataHistoryDelegate0;
		pGetPointsData = new GetPointsData(MBLibrary.getAppContext(),
				GetPointsData.PointActionType.get_points_history, this, 0, "", limit);
	}

	/**
	 * ProfileFinished calls pProfileBetaDelegate without a null check, so this method must be
	 * called before a profile reply arrives.
	 */
	public void MB_GetProfileBeta(MB_ProfileBetaInterface delegate)
	{
		pProfileBetaDelegate = delegate;
		pProfileBetaApi = new ProfileBetaApi(this);
	}

	public JSONArray MB_GetPromotionHistory(MB_PromotionHistoryType history_type) {
		PromotionHistory history = new PromotionHistory();
		return history.GetPromotionHistory(history_type);
	}

	/**
	 * The GetPromotionData object is not kept. PromotionDataReceived calls the callback only when
	 * the reply has content.pricing.loyalty; otherwise the caller is never notified.
	 */
	public void MB_GetPromotionLoyaltyData(String itemId, MB_GetPromotionLoyaltyInterface mbGetPromotionLoyaltyInterface) {
		promotionLoyaltyDataDelegate = mbGetPromotionLoyaltyInterface;
		new GetPromotionData(GetPromotionData.ContentType._promotion_data,
				itemId, true, this);
	}

	/**
	 * PublicPromotionDataReceived does not clear this callback, so it keeps receiving later
	 * public-promotion replies until another call replaces it.
	 */
	public void MB_GetPublicPromotions(
			MB_GetPublicPromotionDataInterface mbGetPublicPromotionDataInterface) {
		getPublicPromotionByLocationIdDelegate = mbGetPublicPromotionDataInterface;
		pGetPublicPromotionData = new GetPublicPromotionData(
				AldaViaLibrary.this);
	}

	public void MB_GetPublicPromotionsWithTags(
			JSONArray tagsArray,
			MB_GetPublicPromotionDataInterface mbGetPublicPromotionDataInterface) {
		getPublicPromotionByLocationIdDelegate = mbGetPublicPromotionDataInterface;
		pGetPublicPromotionData = new GetPublicPromotionData(tagsArray,
				AldaViaLibrary.this);
	}

	/**
	 * Both rich-message variants use one callback. RichMessageDataReceived tells them apart by the
	 * request type string the helper reports.
	 */
	public void MB_GetRichMessage(JSONObject itemJson,
			MB_GetRichMessageDataInterface mbRichMessageInterface) {
		getRichMessageDataDelegate = mbRichMessageInterface;
		pRichMessageRetrive = new GetRichMessageData(itemJson, 0,
				AldaViaLibrary.this);
	}

	public void MB_GetRichMessageContent(JSONObject itemJson,
			MB_GetRichMessageDataInterface mbRichMessageInterface) {
		getRichMessageDataDelegate = mbRichMessageInterface;
		pRichMessageRetrive = new GetRichMessageData(itemJson, 1,
				AldaViaLibrary.this);
	}

	public void MB_GetRichMessagesByBucketName(String bucketName, MB_GetRichMessageDataInterface mbGetAllRichMessagesDataInterface) {
		MB_GetRichMessagesWithFilter(bucketName, null, mbGetAllRichMessagesDataInterface);
	}
	
	/**
	 * Rich messages by bucket go through the generic bucket request, so their reply arrives in
	 * AssetsByBucketNameDataReceived.
	 */
	public void MB_GetRichMessagesWithFilter(String bucketName,JSONArray tags,
			MB_GetRichMessageDataInterface mbGetAllRichMessagesDataInterface) {
		getRichMessageDataDelegate = mbGetAllRichMessagesDataInterface;
		pGetAssetsByBucketName = new GetAssetsByBucketNameData(bucketName, MB_AssetType.MB_AssetTypeRichMessage,tags, this);
	}

	/**
	 * Returns {"id": value} for a code that belongs to this app, otherwise null. Example with
	 * instance key K: in "x?pr=ABC&app_id=K", the text after the first "app_id=" is "K"; "pr=" is
	 * at 2 with offset 3 and "&app_id=" is at 8, so "ABC" is decrypted and trimmed.
	 */
	public JSONObject MB_GetScannerResult(String qrCodeString) {
		JSONObject result = null;
		if (qrCodeString.contains("app_id=")) {
			JSONObject scannerData = null;
			int start_index = qrCodeString.indexOf("app_id=");
			String temp = qrCodeString.substring(start_index + 7);
			String instance_key = MBLibrary.pClientCredentials.getInstanceKey();
			// Everything after the first "app_id=" must equal the instance key exactly, so
			// trailing text makes the match fail.
			if (temp.equals(instance_key)) {
				int index = qrCodeString.indexOf("pr=");
				int offset = 3;
				// When "pr=" is absent, "s=" and then "p=" are tried with a two-character offset.
				if (index == -1) {
					offset = 2;
					index = qrCodeString.indexOf("s=");
					if (index == -1) {
						index = qrCodeString.indexOf("p=");
					}
				}

				if (index > -1) {
					// The code has to be followed by "&app_id="; when that marker is missing or at
					// position 0, null is returned.
					int second_index = qrCodeString.indexOf("&app_id=");
					if (second_index > 0) {
						String code = qrCodeString
								.substring((index + offset), second_index);
						String decryptedValue = AES256Cipher.decrypt(null, code).trim();
						scannerData = new JSONObject();
						result = scannerData;
						try {
							scannerData.put("id", decryptedValue);
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			}
		}
		return result;
	}

	public String MB_GetServerUrl()
	{
		return mb_RegionInfo.getInstance().GetMainUrl();

	}

	public void MB_GetSimpleMessage(JSONObject itemJson,
			MB_GetSimpleMessageDataInterface mbSimpleMessageInterface) {
		getSimpleMessageDataDelegate = mbSimpleMessageInterface;
		pSimpleMessageRetrive = new GetSimpleMessageData(
				MBLibrary.getAppContext(),
				GetSimpleMessageData.MB_SimpleMessageRequestType.MB_SimpleMessageRequestTypeTemplate,
				itemJson, this);
	}

	/**
	 * TagDataReceived reduces each tag to its slug and tag before calling back.
	 */
	public void MB_GetTags(final MB_TagType type, final MB_GetTagsInterface mbGetTagsInterface) {
		getTagsDelegate = mbGetTagsInterface;
		pGetTagsData = new GetTagsData(type, this);
	}

	public MB_TimeReminderInterval MB_GetTimeReminderInterval() {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), null);
		if (pSettings != null) {
			MB_TimeReminderInterval result = pSettings.GetTimeReminderInterval();
			pSettings = null;
			return result;
		}
		return null;
	}

	public boolean MB_GetTimeReminderStatus() {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), null);
		if (pSettings != null) {
			boolean result = pSettings.GetTimeReminderStatus();
			pSettings = null;
			return result;
		}
		return false;
	}

	/**
	 * Fetches transactions through RxJava and reports to the caller's interface; nothing is stored
	 * in fields.
	 */
	public void MB_GetTransactions(String searchString, int offset, MB_GetAllTransactionsInterface mb_getAllTransactionInterface) {
		// subscribeOn moves the work to the io scheduler, and without observeOn the callbacks may
		// run off the main thread. The empty error consumer keeps RxJava from raising
		// OnErrorNotImplementedException, because doOnError has already reported the error.
		new GetTransactions(searchString, offset, TransactionRepositoryImpl.getInstance())
				.execute()
				.doOnError(throwable -> {
					mb_getAllTransactionInterface.MB_GetTransactionFinishedWithError(throwable.getMessage());
				})
				.subscribeOn(Schedulers.io())
				.subscribe((data) -> {
					try {
						// A "data" member is cast to Gson's JsonArray and converted to a JSONArray
						// through its text. A reply with neither "data" nor "error" produces no
						// callback.
						if (data.has("data")) {
							JsonArray transactionData = (JsonArray) data.get("data");
							if (transactionData != null) {
								mb_getAllTransactionInterface.MB_GetTransactionFinished(new JSONArray(transactionData.toString()));
							} else {
								mb_getAllTransactionInterface.MB_GetTransactionFinishedWithError("Error requesting transactions");
							}
						} else if (data.has("error")) {
							// toString gives the element's JSON text, so a string error keeps its
							// surrounding quotes.
							mb_getAllTransactionInterface.MB_GetTransactionFinishedWithError(data.get("error").toString());

						}
					} catch (Exception e) {
						mb_getAllTransactionInterface.MB_GetTransactionFinishedWithError(e.getMessage());
					}
				}, throwable -> {
					// The error was already reported through doOnError.
				});
	}

	public String MB_GetUserId()
	{
		return lib_StoreData.GetStringValue(MBLibrary.getAppContext(), StoreDataType._user_id);
	}

	public Location MB_GetUserLocation() {
		return MBLibrary.GetUserLocation();
	}

	public void MB_GetVideoData(JSONObject itemJson,
			MB_GetVideoDataInterface mbVideoInterface) {
		getVideoDataDelegate = mbVideoInterface;
		pVideoRetrive = new GetVideoData(MBLibrary.getAppContext(), itemJson,
				AldaViaLibrary.this);
	}

	public boolean MB_GetiBeaconReminderStatus() {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), null);
		if (pSettings != null) {
			boolean result = pSettings.GetiBeaconReminderStatus();
			pSettings = null;
			return result;
		}
		return false;
	}

	/**
	 * Returns true when the log holds an answered event for this poll under its root id. A missing
	 * "id" key gives false; MB_IsSurveyAnswered works the same way for surveys.
	 */
	public boolean MB_IsPollAnswered(JSONObject pollObj) {
		try {
			// Find key in database
			String etalonPollId = pollObj.getString("id");
			String rootId = UtilManager.getInstance()
					.GetRootId(etalonPollId);
			JSONObject key = DatabaseHelper.getInstance().GetLogItem(rootId,
					etalonPollId,
					DatabaseHelper.LogAssetType._poll,
					DatabaseHelper.LogEventType._answerd);
			if (key != null)
				return true;
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return false;
	}

	public boolean MB_IsSurveyAnswered(JSONObject surveyObj) {
		try {
			// Find key in database
			String etalonSurveyId = surveyObj.getString("id");
			String rootId = UtilManager.getInstance()
					.GetRootId(etalonSurveyId);
			JSONObject key = DatabaseHelper.getInstance().GetLogItem(rootId,
					etalonSurveyId,
					DatabaseHelper.LogAssetType._survey,
					DatabaseHelper.LogEventType._answerd);
			if (key != null)
				return true;
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return false;
	}

	public void MB_PrintSQSMessages(boolean bPrintMessages)
	{
		lib_StoreData.StoreBooleanItem(MBLibrary.getAppContext(), StoreDataType._print_sqs_messages, bPrintMessages);
	}

	/**
	 * A null delegate is rejected and leaves any earlier delegate in place.
	 */
	public boolean MB_RegisterForInAppMessages(MB_InAppMessageInterface delegate)
	{
		if (delegate != null) {
			inAppMessageDelegate = delegate;
			return true;
		} else
			return false;
	}

	public void MB_SetAppIconId(int app_icon_id)
	{
		MBLibrary.SetAppIconDrawable(app_icon_id);
	}

	public void MB_SetApplicationName(String new_application_name)
	{
		MBLibrary.appName = new String(new_application_name);
	}

	/**
	 * The reply arrives in AttributeRequestFinished, which merges the attributes into the stored
	 * copy when the status is "OK".
	 */
	public void MB_SetCustomerAttribute(final MB_AttributeObject attributeObject, final MB_AttributeInterface mbAttributeInterface) {
		this.attributeDelegate = mbAttributeInterface;
		pAttributeManager = new AttributeManager(MB_AttributeRequest.MB_AttributeRequestSet, attributeObject.getpData(), this);
	}

	/**
	 * The settings setters pass this object as listener, so their replies reach SettingEventReply
	 * and then MBLibrary.delegate.
	 */
	public void MB_SetLocationReminderEnabled(boolean value) {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), AldaViaLibrary.this);
		if (pSettings != null)
			pSettings.SetLocationReminderEnabled(value, 0);
	}

	public void MB_SetMainAppActivity(Class<?> app_activity)
	{
		MBLibrary.SetMainAppActivity(app_activity);

	}

	public void MB_SetNotificationEnabled(boolean value) {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), AldaViaLibrary.this);
		if (pSettings != null)
			pSettings.SetNotificationEnabled(value);
	}

	/**
	 * Shares pointsDataDelegate with MB_GetPoints, so a set issued while a get is pending takes
	 * over its callback.
	 */
	public void MB_SetPoints(int points, String message,
			final MB_PointsDataInterface mbPointsDataInterface) {
		pointsDataDelegate = mbPointsDataInterface;
		pGetPointsData = new GetPointsData(MBLibrary.getAppContext(),
				GetPointsData.PointActionType.set_points, this, points, message, -1);
	}

	public void MB_SetTimeReminderEnabled(boolean value) {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), AldaViaLibrary.this);

		if (pSettings != null)
			pSettings.SetTimeReminderEnabled(value);
	}

	public void MB_SetTimeReminderInterval(MB_TimeReminderInterval interval) {
		pSettings = new MB_Setting(MBLibrary.getAppContext(), AldaViaLibrary.this);
		if (pSettings != null)
			pSettings.SetTimeReminderInterval(interval);
	}

	/**
	 * Acts only for a non-null token that differs from the stored one or when none is stored. The
	 * notification flag is written before the device is linked with updateEnable false. The stored
	 * token changes only in DeviceUpdateFinished, so repeating the call before that reply repeats
	 * the work.
	 */
	public void MB_SetToken(String token, boolean promotion,
			MB_PushType push_type) {
		String push_token = lib_StoreData.GetStringValue(
				MBLibrary.getAppContext(), StoreDataType._push_token);
		if ((token != null)
				&& ((push_token != null && !push_token.equals(token)) || (push_token == null))) {
			/*
			 * Store the notification setting before the device is linked
			 * with the new token.
			 */
			MB_Setting notificationSetting = new MB_Setting(
					MBLibrary.getAppContext(), null);
			notificationSetting.UpdateNotificationFlagToDB(promotion);
			notificationSetting.SetNotificationEnabled(promotion);
			InitDeviceWithToken(token, push_type, false);
		}

	}

	public void MB_SetYouTubeKey(String youtube_key)
	{
		MBLibrary.youtube_key = youtube_key;

	}

	public void MB_SetiBeaconEnabled(boolean value) {
		pSettings = new MB_Setting(MBLibrary.getAppContext(),AldaViaLibrary.this);
		if (pSettings != null)
			pSettings.SetiBeaconReminderEnabled(value, 0);
	}

	public boolean MB_SetiBeaconScanningIntervals(int foregroundScanPeriod, int foregroundBetweenScanPeriod,
		int backgroundBetweenScanPeriod) {
		return false;
	}

	public void MB_ShowAssetActivity(JSONObject itemJson)
	{

	}

	/**
	 * Requires a registered in-app delegate. It listens for the activity's answer, then opens
	 * InAppMessageActivity with the optional asset info.
	 */
	public void MB_ShowInAppMessage(JSONObject asset_info) {
		if (inAppMessageDelegate != null) {
			// One-shot receiver: it handles an "assetInfo" selection and an "error" extra from the
			// same broadcast, then unregisters itself.
			inAppMessageReceive = new BroadcastReceiver() {

				JSONObject assetObj = null;

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.hasExtra("assetInfo")) {
						try {
							String jsonStr = intent
									.getStringExtra("assetInfo");
							assetObj = new JSONObject(jsonStr);
							inAppMessageDelegate
									.MB_InAppMessageUserSelection(assetObj);
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);

						}
					}

					if (intent.hasExtra("error")) {
						String errorMessage = intent.getStringExtra("error");
						inAppMessageDelegate
								.InAppMessageDoesNotExistMessage(errorMessage);
					}

					MBLibrary.getAppContext().unregisterReceiver(this);

				}
			};

			// The receiver is registered before the activity starts, so no reply can arrive before
			// anyone listens.
			IntentFilter intFilter = new IntentFilter();
			intFilter.addAction("com.aldavia.inappmessage");
			registerAppReceiver(inAppMessageReceive, intFilter);

			Intent intent = new Intent(MBLibrary.getAppContext(),
					InAppMessageActivity.class);
			if (asset_info != null)
				intent.putExtra("asset_info", asset_info.toString());
			// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MBLibrary.getAppContext().startActivity(intent);

		} else
			Log.d(MBLibrary.Tag, "Error - InAppMessages delegate not set!");
	}

	/**
	 * Opens mb_PollActivity for the poll and relays its broadcasts. Title updates keep the
	 * receiver registered; the other actions end it.
	 */
	public void MB_ShowPollView(JSONObject pollObject,
			final MB_PollViewInterface pollViewInterface0) {

		pollViewInterface = pollViewInterface0;

		pollViewReceive = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					String Action = intent.getStringExtra("action");
					/*
					 * 'ToutchOutSide' - poll view is closed without any data,
					 * 'PollViewTitle' - current title to show the user,
					 * 'PollAnswered', 'PollView_Close', 'PollWebViewNotSupported' -
					 * poll view is closed with a message
					 */
					if (Action.equals("ToutchOutSide")) {
						// "ToutchOutSide" closes without notifying the caller.
						MBLibrary.getAppContext().unregisterReceiver(
								pollViewReceive);
						pollViewInterface = null;

					} else if (Action.equals("PollViewTitle")) {
						// Titles may arrive several times, so the receiver stays registered here.
						String event = intent.getStringExtra("extra");

						if (pollViewInterface != null) {
							JSONObject obj = new JSONObject(event);
							pollViewInterface.MB_PollViewTitle(obj
									.getString("title"));
						}

					} else if (Action.equals("PollAnswered")) {

						if (pollViewInterface != null) {
							String event = intent.getStringExtra("extra");
							JSONObject obj = new JSONObject(event);
							pollViewInterface.MB_PollViewSubmittedMessage(obj
									.getString("message"));
						}

						MBLibrary.getAppContext().unregisterReceiver(
								pollViewReceive);
						pollViewInterface = null;
					} else if (Action.equals("PollView_Close")) {
						// Note the mapping: "PollView_Close" calls MB_PollViewDoesNotExistMessage,
						// while "PollWebViewNotSupported" below calls MB_PollViewClose.
						if (pollViewInterface != null) {
							String event = intent.getStringExtra("extra");
							JSONObject obj = new JSONObject(event);
							pollViewInterface.MB_PollViewDoesNotExistMessage(obj
									.getString("message"));
						}

						MBLibrary.getAppContext().unregisterReceiver(
								pollViewReceive);
						pollViewInterface = null;
					} else if (Action.equals("PollWebViewNotSupported")) {
						if (pollViewInterface != null) {
							String event = intent.getStringExtra("extra");
							JSONObject obj = new JSONObject(event);
							pollViewInterface.MB_PollViewClose(obj
									.getString("message"));
						}

						MBLibrary.getAppContext().unregisterReceiver(
								pollViewReceive);
						pollViewInterface = null;
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);

				}
			}
		};
		// The receiver is registered before the activity starts, as in MB_ShowInAppMessage.
		IntentFilter intFilter = new IntentFilter();
		intFilter.addAction("com.aldavia.pollview");

		registerAppReceiver(pollViewReceive, intFilter);
		Intent intentPollView = new Intent(MBLibrary.getAppContext(),
				mb_PollActivity.class);
		intentPollView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentPollView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		intentPollView.putExtra("data", pollObject.toString());

		MBLibrary.getAppContext().startActivity(intentPollView);
	}

	/**
	 * Posts a TAP_EVENT with a random 8-character code and the beacon's major and minor values.
	 */
	public void MB_TapEvent(int major, int minor) {
		SQSManager sqsm = SQSManager.getInstance(MBLibrary.getAppContext());
		if(sqsm != null) {
			try {
				JSONObject document = new JSONObject();

				document.put("code", UtilManager.getInstance().RndString(8));
				document.put("major", major);
				document.put("minor", minor);

				sqsm.PostLogEvent(MBLibrary.getAppContext(), "TAP_EVENT", null, document.toString(), false);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
    }

	/**
	 * TestGroupManagerFinished only drops the request object; the caller gets no result.
	 */
	public void MB_TestGroup(MB_TestGroupAction action, String name,
			String description) {
		Log.d(MBLibrary.Tag, "/*******************************************");
		Log.d(MBLibrary.Tag, "/                                           ");
		Log.d(MBLibrary.Tag, "/          MB_TestGroup API                 ");
		Log.d(MBLibrary.Tag, "/    should not be used in production.      ");
		Log.d(MBLibrary.Tag, "/                                           ");
		Log.d(MBLibrary.Tag, "/*******************************************");
		pTestGroupManager = new TestGroupManager(MBLibrary.getAppContext(),
				action, name, description, AldaViaLibrary.this);
	}

	/**
	 * A null name is sent as "", so "event_key" is always present.
	 */
	public void MB_TriggerCustomEvent(String eventName){
		SQSManager sqsm = SQSManager.getInstance(MBLibrary.getAppContext());
		if(sqsm != null) {
			if (eventName == null) {
				eventName = "";
			}
			JSONObject document = new JSONObject();
			try {
				document.put("event_key", eventName);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			sqsm.PostLogEvent(MBLibrary.getAppContext(), "APICUSTOMCALL", null, document.toString(), false);
		}
	}

	/**
	 * After posting the CUSTOMLOYALTYEVENT, this also calls ClearTraceLogTable.
	 */
	public void MB_TriggerCustomPointsEvent(String awardKey) {
		SQSManager sqsm = SQSManager.getInstance(MBLibrary.getAppContext());
		if(sqsm != null) {
			try {
				JSONObject document = new JSONObject();
				document.put("award", awardKey);
				sqsm.PostLogEvent(MBLibrary.getAppContext(), "CUSTOMLOYALTYEVENT", null, document.toString(), false);
				DatabaseHelper.getInstance().ClearTraceLogTable();
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * The result arrives in LogoutFinished or LogoutFinishedWithError.
	 */
	public void MB_UnlinkDevice(
			MB_UnlinkDeviceInterface mbUnlinkDeviceInterface) {
		this.mbUnlinkDeviceInterface = mbUnlinkDeviceInterface;
		logOut = new LogOut(this);
	}

	/**
	 * MB_UpdateCacheFinished reports to this delegate. When it is null, the report goes to
	 * MBLibrary.delegate instead.
	 */
	public void MB_UpdateCache(Context context, MB_UpdateCacheType type,
			final MB_UpdateCachingDataInterface delegate) {
		updateCachingDataDelegate = delegate;
		pAssetsCaching = new AssetsCaching(context, type, this);

	}

	@Override
	public void MB_UpdateCacheFinished() {
		pAssetsCaching = null;
		if (updateCachingDataDelegate != null)
			updateCachingDataDelegate.MB_UpdateCachingDataFinished();
		else
			MBLibrary.delegate.MB_UpdateCacheFinished();
		updateCachingDataDelegate = null;
		Log.d(MBLibrary.Tag, "AssetsCachingFinished");
	}

	/**
	 * Reconciles locally saved transactions with those from MB_GetTransactions through
	 * TransactionUtils.checkTransactionsAndSync. With no local items it reports success at once,
	 * without a request.
	 */
	public void MB_UpdateLocalPendingTransactions(
			final MB_UpdateTransactionInterface mb_checkTransactionInterface) {
		final List<TransactionItem> transactionLocalList = DatabaseHelper
				.getInstance().GetAllTransactionList();
		if (transactionLocalList != null && transactionLocalList.size() > 0) {
			MB_GetTransactions(null, 200, new MB_GetAllTransactionsInterface() {
						@Override
						public void MB_GetTransactionFinished(JSONArray transactionArray) {
							if (transactionArray != null) {
								TransactionUtils.checkTransactionsAndSync(transactionLocalList, transactionArray);
								mb_checkTransactionInterface.MB_UpdateTransactionsFinished();
							} else {
								mb_checkTransactionInterface.MB_UpdateTransactionsFinishedWithError("Error updating transactions");
							}
						}

						@Override
						public void MB_GetTransactionFinishedWithError(String error) {
							mb_checkTransactionInterface.MB_UpdateTransactionsFinishedWithError(error);
						}
					}
			);

		} else {
			mb_checkTransactionInterface.MB_UpdateTransactionsFinished();
		}
	}

	/**
	 * Only sends the location-manager broadcast; it returns before any refresh completes.
	 */
	public void MB_UpdateLocations() {
		Intent intent = new Intent();
		intent.setAction("com.aldavia.location_manager");
		MBLibrary.getAppContext().sendBroadcast(intent);
	}

	public void MB_UpdatePermissions(JSONArray permissions) {
		LibraryUtils.checkPermissions(permissions);
	}

	/**
	 * Same scheme as AppTraceLog_Start, but keyed by the view description with quotes removed; the
	 * new code is written back into code.
	 */
	public boolean MB_ViewTraceLogStart(String view_desc, AppTraceCodeType code) {
		boolean bResult = false;
		if (code == null) {
			return false;
		}
		view_desc = view_desc.replace("'", "");
		AppTraceType item = DatabaseHelper.getInstance().GetAppTraceLogItem(view_desc, code.code);
		if (item == null) {
			item = new AppTraceType();
			if (item != null) {
				item.user_key = view_desc;
				item.code = UtilManager.getInstance().RndString(8);
				item.starttime = System.currentTimeMillis() / 1000;
				item.endtime = -1;
				item.event = "VIEW_TRACE";
				if (DatabaseHelper.getInstance().InsertAppTraceLogItem(item) == 1) {
					code.code = item.code;
					bResult = true;
				}
			}
		}

		return bResult;
	}

	/**
	 * The description must match the one given to MB_ViewTraceLogStart, after the same quote
	 * removal, or no row is found and false is returned.
	 */
	public boolean MB_ViewTraceLogStop(String view_desc, AppTraceCodeType code) {
		boolean bResult = false;
		view_desc = view_desc.replace("'", "");
		if (code != null) {
			if (!code.code.equals(""))
			{
				AppTraceType item = DatabaseHelper.getInstance().GetAppTraceLogItem(view_desc, code.code);
				if (item != null) {
					item.endtime = System.currentTimeMillis() / 1000;
					if (DatabaseHelper.getInstance().UpdateAppTraceLogItem(item) == 1)
						bResult = true;
				}
			}
		}

		return bResult;
	}

	/**
	 * Set and get replies reach pointsDataDelegate. Any other type is reported as
	 * MB_PointsActionUnknown.
	 */
	@Override
	public void PointsDataReceived(GetPointsData.PointActionType type, JSONObject data) {
		pGetPointsData = null;
		if (pointsDataDelegate != null) {
			MB_PointsAction act = MB_PointsAction.MB_PointsActionUnknown;
			if (type == GetPointsData.PointActionType.get_points) {
				act = MB_PointsAction.MB_PointsActionGet;
			} else if (type == GetPointsData.PointActionType.set_points) {
				act = MB_PointsAction.MB_PointsActionSet;
			}

			pointsDataDelegate.MB_PointsActionFinished(act, data);
		}
		pointsDataDelegate = null;
	}

	@Override
	public void PointsHistoryReceived(GetPointsData.PointActionType type, JSONArray data) {
		pGetPointsData = null;
		if (pointsDataHistoryDelegate != null) {
			pointsDataHistoryDelegate.MB_PointsHistoryFinished(data);
		}
		pointsDataHistoryDelegate = null;
	}

	@Override
	public void ProfileFinished(JSONArray data)
	{
		pProfileBetaDelegate.MB_ProfileData(data);
	}

	/**
	 * The callback is reached only through response[0].content.pricing.loyalty. It is not cleared,
	 * so it stays set for later promotion replies.
	 */
	@Override
	public void PromotionDataReceived(GetPromotionData.ContentType type, String originalTag,
			JSONArray response) {
		JSONObject pricing;
		try {
			if (response != null && response.length() > 0) {
				JSONObject json = (JSONObject) response.get(0);
				if (json.has("content")) {
					JSONObject content = json.getJSONObject("content");
					if (content.has("pricing")) {
						pricing = content.getJSONObject("pricing");
						if (pricing.has("loyalty")) {
							JSONObject loyaltyObjet = pricing
									.getJSONObject("loyalty");
							promotionLoyaltyDataDelegate
									.MB_GetPromotionLoyaltyFinished(loyaltyObjet);
						}
					}
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void PublicPromotionDataReceived(JSONArray response) {
		pGetPublicPromotionData = null;
		if (getPublicPromotionByLocationIdDelegate != null)
			getPublicPromotionByLocationIdDelegate
					.MB_GetPublicPromotionFinished(response);
	}

	/**
	 * Posts an APP_START record wrapped in {"data":[...]} as a VIEWTRACKINGEVENT. On its first run
	 * per process it also opens the app-level trace.
	 */
	public void ReportAppStart() {
		SQSManager sqsm = SQSManager.getInstance(MBLibrary.getAppContext());
		if(sqsm != null) {
			try {
				JSONObject document = new JSONObject();
				document.put("key", "APP_START");
				document.put("dwell", 0);
				document.put("time", DateUtils.GetDateTime());
				document.put("event", "APP_START");
				document.put("origin", appStartOriginFlag ? "startup" : "background");

				JSONArray dataList = new JSONArray();
				dataList.put(document);
				JSONObject finalDocument = new JSONObject();
				finalDocument.put("data", dataList);
				sqsm.PostLogEvent(MBLibrary.getAppContext(), "VIEWTRACKINGEVENT", null, finalDocument.toString(), false);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// Cleared even when no SQS manager was available, so a later event reports "background"
		// regardless.
		appStartOriginFlag = false;
		// MBLibrary.pAppTraceCode is shared state, so the app trace is opened once and not on each
		// foreground return.
		if (MBLibrary.pAppTraceCode == null)
		{
			MBLibrary.pAppTraceCode = new AppTraceCodeType();
			AppTraceLog_Start(MBLibrary.pAppTraceCode);
		}
	}

	/**
	 * "get_rich_message" and "get_rich_message_html" deliver one message object.
	 * "get_all_rich_messages" delivers the whole array. Other types deliver nothing but still
	 * clear the callback.
	 */
	@Override
	public void RichMessageDataReceived(String customRequestType,
			JSONArray response) {
		pRichMessageRetrive = null;
		if (customRequestType.equals("get_rich_message")
				|| customRequestType
						.equals("get_rich_message_html")) {
			try {
				JSONObject obj = null;
				if (response != null) {
					obj = response.getJSONObject(0);
				}
				if (getRichMessageDataDelegate != null)
					getRichMessageDataDelegate.MB_GetRichMessageFinished(obj);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		else if (customRequestType
				.equals("get_all_rich_messages")) {
			getRichMessageDataDelegate.MB_GetAllRichMessagesFinished(response);
		}

		getRichMessageDataDelegate = null;
	}

	/**
	 * Errors are forwarded only to the bucket callback, not to getRichMessageDataDelegate.
	 */
	@Override
	public void RichMessageDataReceivedWithError(String customRequestType,
			String errorMessage) {
		if (getAssetsByBucketNameDelegate != null) {
			getAssetsByBucketNameDelegate.MB_GetAssetByBucketNameFinishedWithError(errorMessage);
		}
	}

	/**
	 * Sends the closed trace logs as one VIEWTRACKINGEVENT and clears the trace table only when
	 * the post call returned without a JSON error.
	 */
	public void SendAppTraceLog()
	{
		JSONArray traceObject = DatabaseHelper.getInstance().GetClosedTraceLogs();
		if ((traceObject != null) && (traceObject.length() > 0))
		{
			SQSManager sqsm = SQSManager.getInstance(MBLibrary.getAppContext());
			if(sqsm != null) {
				try {
					JSONObject document = new JSONObject();
					document.put("data", traceObject);
					sqsm.PostLogEvent(MBLibrary.getAppContext(), "VIEWTRACKINGEVENT", null, document.toString(), false);
					DatabaseHelper.getInstance().ClearTraceLogTable();
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Drops the settings object kept by the setter and forwards the reply to the library-wide
	 * delegate.
	 */
	@Override
	public void SettingEventReply(JSONObject data)
	{
		if (pSettings != null)
			pSettings = null;
		MBLibrary.delegate.MB_SettingEventReply(data);
	}

	@Override
	public void SimpleMessageDataReceived(JSONObject obj) {
		pSimpleMessageRetrive = null;

		if (getSimpleMessageDataDelegate != null)
			getSimpleMessageDataDelegate.MB_GetSimpleMessageFinished(obj);
		getSimpleMessageDataDelegate = null;
	}

	/**
	 * Keeps only "slug" and "tag" from each tag, so {"slug":"a","tag":"A","id":3} becomes
	 * {"slug":"a","tag":"A"}. The callback always gets a non-null array, empty for a null reply
	 * and cut short at the first malformed item.
	 */
	@Override
	public void TagDataReceived(MB_TagType type, JSONArray tagsData) {
		pGetTagsData = null;
		JSONArray tagResponse = new JSONArray();
		if (tagsData != null && tagsData.length() > 0) {
			try {
				for (int i = 0; i < tagsData.length(); i++) {
					JSONObject asset = tagsData.getJSONObject(i);
					JSONObject tag = new JSONObject();
					tag.put("slug", asset.getString("slug"));
					tag.put("tag", asset.getString("tag"));
					tagResponse.put(tag);
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		if (getTagsDelegate != null)
			getTagsDelegate.MB_GetTagsFinished(type, tagResponse);
		getTagsDelegate = null;
	}

	@Override
	public void TestGroupManagerFinished(String stringError) {
		pTestGroupManager = null;
	}

	/**
	 * Non-null data counts as success for both listeners; otherwise both get stringError.
	 */
	@Override
	public void TransactionRequestFinished(MB_TransactionAction action,
			JSONObject data, String stringError) {
		pTransactionManager = null;
		if (data != null) {
			if (transactionInterface != null) {
				transactionInterface.MB_TransactionRequestFinished(action, data);
			}
			if (transactionCheckInterface != null) {
				transactionCheckInterface.MB_TransactionRequestFinished(action, data);
			}
		} else {
			if (transactionInterface != null) {
				transactionInterface.MB_TransactionRequestFinishedWithError(stringError);
			}
			if (transactionCheckInterface != null) {
				transactionCheckInterface.MB_TransactionRequestFinishedWithError(stringError);
			}

		}
		// Only transactionInterface is cleared. transactionCheckInterface stays set and also hears
		// later create and close replies.
		transactionInterface = null;
	}

	/**
	 * Like GalleryDataReceived: only the first element is passed on, and a read error skips the
	 * callback but still clears it.
	 */
	@Override
	public void VideoDataReceived(JSONArray response) {
		pVideoRetrive = null;
		try {
			JSONObject obj = null;
			if (response != null) {
				obj = response.getJSONObject(0);
			}
			if (getVideoDataDelegate != null)
				getVideoDataDelegate.MB_GetVideoFinished(obj);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		getVideoDataDelegate = null;
	}
}
