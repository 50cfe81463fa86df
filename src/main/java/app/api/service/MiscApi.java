/*
 * Declares the app-wide calls for bootstrap config, stations, app version, server time, service
 * notices, debug records, legal documents, Firebase config and notification settings. Each method
 * follows the Kotlin suspend calling convention. The Continuation passed last receives the
 * outcome, and the returned Object is either that outcome or the coroutine suspension marker.
 */
package app.api.service;

import com.ioki.lib.api.v1.models.ApiBootstrapResponse;
import com.ioki.lib.api.v1.models.ApiFirebaseDebugRecordRequest;
import com.ioki.lib.api.v1.models.ApiLegalDocuments;
import com.ioki.lib.api.v1.models.ApiNotification;
import com.ioki.lib.api.v1.models.ApiStationsRequest;
import com.ioki.lib.api.v1.models.ApiUpdateUserNotificationSettingsRequest;

import java.time.Instant;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface MiscApi {

  /**
   * Typed results arrive wrapped in RideCreationResult. Methods with a raw Continuation leave the
   * result type unstated in their signature.
   */
  Object getAppConfig(Continuation<? super RideCreationResult<ApiBootstrapResponse>> Continuation);

  Object getStations(ApiStationsRequest request, Continuation Continuation);

  Object getAppVersion(Continuation Continuation);

  Object getServerTime(Continuation<? super RideCreationResult<Instant>> Continuation);

  Object getServiceStatus(Continuation<? super RideCreationResult<List<ApiNotification>>> Continuation);

  Object getDebugRecords(Continuation Continuation);

  /**
   * Takes a separate request id string alongside the debug record body.
   */
  Object postDebugRecord(
      String requestId,
      ApiFirebaseDebugRecordRequest request,
      Continuation Continuation
  );

  Object getLegalDocuments(Continuation<? super RideCreationResult<ApiLegalDocuments>> Continuation);

  Object getFirebaseConfig(Continuation Continuation);

  Object updateNotificationSettings(
      ApiUpdateUserNotificationSettingsRequest request,
      String type,
      Continuation Continuation
  );
}
