/*
 * Declares the endpoints that Retrofit turns into HTTP calls, grouped as patients, triage,
 * referral and reception, plus one image upload. Each method returns an RxJava 1 Observable, so no
 * request is sent until something subscribes, and each new subscription sends it again. A null
 * String argument is left out of the query or form, while int arguments are always sent. Ids in
 * one result are the kind later calls take; for example, saveTriageOrder returns a triageId, which
 * getTriageDetail and saveReferralOrder accept.
 */
package com.melnovex.doctor.lib.base.server;

import com.melnovex.doctor.lib.base.bean.entity.Dept;
import com.melnovex.doctor.lib.base.bean.entity.Disease;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;
import com.melnovex.doctor.lib.base.bean.entity.DoctorDetail;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;
import com.melnovex.doctor.lib.base.bean.entity.IllnessHistory;
import com.melnovex.doctor.lib.base.bean.entity.ImageUpload;
import com.melnovex.doctor.lib.base.bean.entity.Location;
import com.melnovex.doctor.lib.base.bean.entity.Medical;
import com.melnovex.doctor.lib.base.bean.entity.MedicalType;
import com.melnovex.doctor.lib.base.bean.entity.Patient;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;
import com.melnovex.doctor.lib.base.bean.entity.RecommendHospital;
import com.melnovex.doctor.lib.base.bean.entity.Referral;
import com.melnovex.doctor.lib.base.bean.entity.ReferralCondition;
import com.melnovex.doctor.lib.base.bean.entity.ReferralDetail;
import com.melnovex.doctor.lib.base.bean.entity.ServiceInfo;
import com.melnovex.doctor.lib.base.bean.entity.StringEntity;
import com.melnovex.doctor.lib.base.bean.entity.Subject;
import com.melnovex.doctor.lib.base.bean.entity.SubjectDirection;
import com.melnovex.doctor.lib.base.bean.entity.Triage;
import com.melnovex.doctor.lib.base.bean.entity.TriageCondition;
import com.melnovex.doctor.lib.base.bean.entity.TriageDetail;
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;
import com.melnovex.doctor.lib.base.bean.entity.WaitReceptionDetail;
import com.melnovex.doctor.lib.base.bean.resp.DoctorDetailResp;
import com.melnovex.doctor.lib.base.bean.resp.DoctorResp;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Resp;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The remote API. Reads are GET with query parameters, writes are form POSTs; every answer but
 * getLocation and the doctor directory calls is the {code, info, result} envelope.
 */
public interface ApiService {

    // Patients

    @GET("patient/list")
    Observable<Resp<List<Patient>>> getPatient(@Query("page") int page, @Query("pageSize") int pageSize,
                                               @Query("doctorId") String doctorId);

    /**
     * Keyword search over patients, paged like getPatient but without a doctorId; a null keyword
     * is left out of the query entirely.
     */
    @GET("patient/search")
    Observable<Resp<List<Patient>>> getSearchPatient(@Query("page") int page, @Query("pageSize") int pageSize,
                                                     @Query("keyword") String keyword);

    /**
     * Form POST that creates a patient from ten text fields and returns the stored Patient. Any
     * null field is omitted from the body, and the key proviceCode is sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("patient/add")
    Observable<Resp<Patient>> addPatient(@Field("name") String name, @Field("idCard") String idCard,
                                         @Field("oneCard") String oneCard, @Field("medicalType") String medicalType,
                                         @Field("phone") String phone, @Field("proviceCode") String proviceCode,
                                         @Field("cityCode") String cityCode, @Field("countryCode") String countryCode,
                                         @Field("streetCode") String streetCode, @Field("address") String address);

    /**
     * Shares its path and parameters with getPatientReferralRecord; only the element type the
     * result is read into differs, so the serviceType passed must select triage records for this
     * parse to fit.
     */
    @GET("patient/records")
    Observable<Resp<List<Triage>>> getPatientTriageRecord(@Query("page") int page, @Query("pageSize") int pageSize,
                                                          @Query("patientId") String patientId,
                                                          @Query("serviceType") String serviceType);

    /**
     * Referral counterpart of getPatientTriageRecord on the same path. Pass a serviceType that
     * yields referral records, or the fields read into Referral will not line up.
     */
    @GET("patient/records")
    Observable<Resp<List<Referral>>> getPatientReferralRecord(@Query("page") int page, @Query("pageSize") int pageSize,
                                                              @Query("patientId") String patientId,
                                                              @Query("serviceType") String serviceType);

    /**
     * Returns an int count per service type for one patient; a count missing from the payload
     * reads as 0, because serviceNum is a primitive.
     */
    @GET("patient/serviceInfo")
    Observable<Resp<List<ServiceInfo>>> getServiceInfo(@Query("patientId") String patientId);

    /**
     * Returns one patient's illness history as a single object, not a list.
     */
    @GET("patient/illnessHistory")
    Observable<Resp<IllnessHistory>> queryIllnessHistory(@Query("patientId") String patientId);

    /**
     * Takes no parameters and no paging, so the whole list of medical types arrives in one
     * response.
     */
    @GET("medicalType")
    Observable<Resp<List<Medical>>> getMedicalType();

    /**
     * The only call read as a bare list without code or info, so a failure shows up only as an
     * HTTP or parse error on the Observable; level and code are both optional query values.
     */
    @GET("location")
    Observable<List<Location>> getLocation(@Query("level") String level, @Query("code") String code);

    // Triage

    @GET("subject/list")
    Observable<Resp<List<Subject>>> querySubject();

    /**
     * Pages diseases under a subject code, narrowed by main symptom and sign; each of the three
     * text filters may be null, in which case it is not sent.
     */
    @GET("disease/list")
    Observable<Resp<List<Disease>>> getDiease(@Query("subCode") String subCode, @Query("mainSymptom") String mainSymptom,
                                              @Query("sign") String sign, @Query("page") int page,
                                              @Query("pageSize") int pageSize);

    /**
     * Paged name search that returns the same Disease type as getDiease, so results from either
     * call can be handled alike.
     */
    @GET("disease/search")
    Observable<Resp<List<Disease>>> getSearchDiease(@Query("illnessName") String illnessName, @Query("page") int page,
                                                    @Query("pageSize") int pageSize);

    /**
     * Loads triage conditions for a suspected diagnosis id; the query key susptDiagnsId is the
     * same name that saveTriageOrder posts.
     */
    @GET("triage/condition")
    Observable<Resp<List<TriageCondition>>> getTriageCondition(@Query("susptDiagnsId") String susptDiagnsId);

    /**
     * Triage advice options for a doctor, read as MedicalType just like getTransferAdvice and
     * toReferralBaseTriage.
     */
    @GET("triage/advice")
    Observable<Resp<List<MedicalType>>> getTriageAdvice(@Query("doctorId") String doctorId);

    /**
     * Creates a triage order. patientAge is an int here although Triage stores age as text, and
     * uploadedUrls is a single string, so any set of uploaded URLs has to be packed into that one
     * field. The new id comes back as StringEntity.triageId.
     */
    @FormUrlEncoded
    @POST("triage/save")
    Observable<Resp<StringEntity>> saveTriageOrder(@Field("patientId") String patientId, @Field("patientName") String patientName,
                                                   @Field("patientAge") int patientAge, @Field("doctorId") String doctorId,
                                                   @Field("doctorName") String doctorName,
                                                   @Field("susptDiagnsName") String susptDiagnsName,
                                                   @Field("susptDiagnsId") String susptDiagnsId, @Field("advice") String advice,
                                                   @Field("mainSymptom") String mainSymptom, @Field("sign") String sign,
                                                   @Field("help") String help, @Field("complication") String complication,
                                                   @Field("triageAdvice") String triageAdvice,
                                                   @Field("uploadedUrls") String uploadedUrls,
                                                   @Field("subjectCode") String subjectCode);

    /**
     * Paged triage list for one doctor. The parameter order is doctorId, page, pageSize, not the
     * page-first order of getPatient, so positional calls must follow this signature.
     */
    @GET("triage/list")
    Observable<Resp<List<Triage>>> getTriageList(@Query("doctorId") String doctorId, @Query("page") int page,
                                                 @Query("pageSize") int pageSize);

    /**
     * Returns the patient and the triage together, as TriageDetail, for one triageId.
     */
    @GET("triage/detail")
    Observable<Resp<TriageDetail>> getTriageDetail(@Query("triageId") String triageId);

    /**
     * Returns MedicalType options keyed by both doctor and triage, whereas getTransferAdvice keys
     * them by doctor and upDown.
     */
    @GET("triage/toReferral")
    Observable<Resp<List<MedicalType>>> toReferralBaseTriage(@Query("doctorId") String doctorId,
                                                             @Query("triageId") String triageId);

    // Referral

    @GET("illness/list")
    Observable<Resp<List<Disease2>>> queryIlls(@Query("subCode") String subCode, @Query("illnessName") String illnessName,
                                               @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Referral conditions for an illness, filtered by doctorType and upDown; upDown is the same
     * kind of text that SaveTransferOrder carries.
     */
    @GET("illness/referralCondition")
    Observable<Resp<List<ReferralCondition>>> queryReferralList(@Query("illnessId") String illnessId,
                                                                @Query("doctorType") String doctorType,
                                                                @Query("upDown") String upDown);

    /**
     * Referral advice options for a doctor and an upDown value; a null upDown is dropped from the
     * query.
     */
    @GET("referral/advice")
    Observable<Resp<List<MedicalType>>> getTransferAdvice(@Query("doctorId") String doctorId, @Query("upDown") String upDown);

    /**
     * Paged hospital search narrowed by area codes, refAdvise and free text; five of its seven
     * parameters are optional strings that drop out when null.
     */
    @GET("hospital/list")
    Observable<Resp<List<Hospital>>> queryHospitalList(@Query("doctorId") String doctorId,
                                                       @Query("parentAreaCode") String parentAreaCode,
                                                       @Query("countryCode") String countryCode,
                                                       @Query("refAdvise") String refAdvise, @Query("search") String search,
                                                       @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Departments of one hospital, filtered by type; it takes the hospital's id string, not a
     * Hospital object.
     */
    @GET("hospital/depts")
    Observable<Resp<List<Dept>>> queryDeptListByHpid(@Query("hospitalId") String hospitalId, @Query("type") String type);

    /**
     * Paged hospital recommendations for an illness. It adds illnessId and type to
     * queryHospitalList's filters, and its order differs from that method (search before
     * refAdvise, countryCode later). All of these are Strings, so a swapped argument still
     * compiles.
     */
    @GET("hospital/recommend")
    Observable<Resp<List<RecommendHospital>>> queryHpdeptByIll(@Query("doctorId") String doctorId,
                                                               @Query("parentAreaCode") String parentAreaCode,
                                                               @Query("search") String search,
                                                               @Query("refAdvise") String refAdvise,
                                                               @Query("illnessId") String illnessId,
                                                               @Query("countryCode") String countryCode,
                                                               @Query("type") String type, @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

    /**
     * Subjects, each with a nested list of Direction entries, fetched in one call with no
     * parameters.
     */
    @GET("doctor/subjects")
    Observable<Resp<List<SubjectDirection>>> findSubjectOutList();

    /**
     * Paged county doctor search by subject code, profession code and keyword; the three are
     * adjacent Strings, so swapped arguments compile without warning.
     */
    @GET("doctor/county")
    Observable<Resp<List<ReceiptDoctor>>> getCountyDoctor(@Query("subjectCode") String subjectCode,
                                                          @Query("profsCode") String profsCode,
                                                          @Query("keyword") String keyword, @Query("page") int page,
                                                          @Query("pageSize") int pageSize);

    /**
     * Doctor info wrapped in the shared envelope, unlike detail, which reads DoctorDetailResp.
     */
    @GET("doctor/info")
    Observable<Resp<DoctorDetail>> getDoctorDetail(@Query("id") String id);

    /**
     * Paged list of all doctors, read as DoctorResp, so the doctors are in getResult().getDocs()
     * and the code must be checked on DoctorResp itself.
     */
    @GET("doctor/all")
    Observable<DoctorResp> allDoctor(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Same response shape as allDoctor, filtered by a search text that is dropped when null.
     */
    @GET("doctor/search")
    Observable<DoctorResp> searchDoctor(@Query("search") String search, @Query("page") int page,
                                        @Query("pageSize") int pageSize);

    /**
     * Doctors recommended for an illnessId, paged, in the DoctorResp shape.
     */
    @GET("doctor/recommend")
    Observable<DoctorResp> recommendDoctor(@Query("illnessId") String illnessId, @Query("page") int page,
                                           @Query("pageSize") int pageSize);

    /**
     * Takes two String ids, id and then doctorId, in that order; swapping them compiles but
     * queries the wrong pair.
     */
    @GET("doctor/detail")
    Observable<DoctorDetailResp> detail(@Query("id") String id, @Query("doctorId") String doctorId);

    /**
     * Creates a referral from 38 form fields, and the result is untyped Object, so only code and
     * info can be used. patientAge is an int and always sent, while each null String is left out
     * of the body. Several keys share names with SaveTransferOrder properties: upDown,
     * illnessHistory, refAdvise, refCond, illnessId, illnessName, referralType, isReferral and
     * lastRefrralOrderNo. lastRefrralOrderId is a separate key from lastRefrralOrderNo.
     */
    @FormUrlEncoded
    @POST("referral/save")
    Observable<Resp<Object>> saveReferralOrder(@Field("lastRefrralOrderId") String lastRefrralOrderId,
                                               @Field("triageId") String triageId,
                                               @Field("triageOrderNo") String triageOrderNo,
                                               @Field("patientId") String patientId,
                                               @Field("patientName") String patientName,
                                               @Field("patientAge") int patientAge,
                                               @Field("triageDoctorId") String triageDoctorId,
                                               @Field("triageDoctorName") String triageDoctorName,
                                               @Field("hospitalId") String hospitalId,
                                               @Field("hospitalName") String hospitalName,
                                               @Field("deptId") String deptId,
                                               @Field("deptName") String deptName,
                                               @Field("illnessId") String illnessId,
                                               @Field("illnessName") String illnessName,
                                               @Field("refCond") String refCond,
                                               @Field("refAdvise") String refAdvise,
                                               @Field("treatType") String treatType,
                                               @Field("treatment") String treatment,
                                               @Field("url") String url,
                                               @Field("referralType") String referralType,
                                               @Field("referDoctorId") String referDoctorId,
                                               @Field("referDoctorName") String referDoctorName,
                                               @Field("doctorId") String doctorId,
                                               @Field("doctorName") String doctorName,
                                               @Field("date") String date,
                                               @Field("time") String time,
                                               @Field("upDown") String upDown,
                                               @Field("illnessHistory") String illnessHistory,
                                               @Field("isReferral") String isReferral,
                                               @Field("lastRefrralOrderNo") String lastRefrralOrderNo,
                                               @Field("outDoctorId") String outDoctorId,
                                               @Field("outDoctorName") String outDoctorName,
                                               @Field("doctorHospitalName") String doctorHospitalName,
                                               @Field("doctorDeptId") String doctorDeptId,
                                               @Field("doctorDeptName") String doctorDeptName,
                                               @Field("doctorTelphone") String doctorTelphone,
                                               @Field("doctorPhotoUrl") String doctorPhotoUrl,
                                               @Field("doctorProfTitle") String doctorProfTitle);

    /**
     * Paged referral history for a doctor, filtered by status and search text; either filter is
     * dropped when null.
     */
    @GET("referral/history")
    Observable<Resp<List<Referral>>> getReferralHistoryList(@Query("page") int page, @Query("pageSize") int pageSize,
                                                            @Query("doctorId") String doctorId,
                                                            @Query("status") String status,
                                                            @Query("search") String search);

    /**
     * Full detail of one referral, looked up by its id.
     */
    @GET("referral/detail")
    Observable<Resp<ReferralDetail>> getReferralDetail(@Query("referralId") String referralId);

    /**
     * Revokes a referral by its order number, the referralOrderNo that ReferralInfo carries,
     * rather than by id; the result body is untyped.
     */
    @FormUrlEncoded
    @POST("referral/revoke")
    Observable<Resp<Object>> revokeReferralOrder(@Field("referralOrderNo") String referralOrderNo);

    // Reception

    @GET("reception/waitList")
    Observable<Resp<List<WaitReception>>> getWaitReceptionList(@Query("page") int page, @Query("pageSize") int pageSize,
                                                               @Query("doctorId") String doctorId,
                                                               @Query("deptId") String deptId,
                                                               @Query("status") String status);

    /**
     * Detail of a reception that is still waiting; it has the same WaitReceptionDetail shape and
     * receiptId key as getReceptionDetail and differs only in path.
     */
    @GET("reception/waitDetail")
    Observable<Resp<WaitReceptionDetail>> getWaitReceptionDetail(@Query("receiptId") String receiptId);

    /**
     * Same shape and key as getWaitReceptionDetail, read from the reception/detail path instead.
     */
    @GET("reception/detail")
    Observable<Resp<WaitReceptionDetail>> getReceptionDetail(@Query("receiptId") String receiptId);

    /**
     * Paged reception history. Unlike the wait list, it filters by search text instead of deptId
     * and status, and it returns the same WaitReception rows.
     */
    @GET("reception/history")
    Observable<Resp<List<WaitReception>>> getReceptionHistoryList(@Query("page") int page, @Query("pageSize") int pageSize,
                                                                  @Query("doctorId") String doctorId,
                                                                  @Query("search") String search);

    /**
     * Confirms a reception, posting the seven fields finishReceipt posts plus arriveDate and
     * arriveTime, the same names ReferralInfo holds.
     */
    @FormUrlEncoded
    @POST("reception/confirm")
    Observable<Resp<Object>> confirmReceipt(@Field("receiptId") String receiptId, @Field("doctorId") String doctorId,
                                            @Field("doctorName") String doctorName,
                                            @Field("receptionSuggest") String receptionSuggest,
                                            @Field("receptionSuggestUrl") String receptionSuggestUrl,
                                            @Field("patientId") String patientId,
                                            @Field("patientName") String patientName,
                                            @Field("arriveDate") String arriveDate,
                                            @Field("arriveTime") String arriveTime);

    /**
     * Finishes a reception with the confirm fields minus the arrival date and time; the result is
     * untyped.
     */
    @FormUrlEncoded
    @POST("reception/finish")
    Observable<Resp<Object>> finishReceipt(@Field("receiptId") String receiptId, @Field("doctorId") String doctorId,
                                           @Field("doctorName") String doctorName,
                                           @Field("receptionSuggest") String receptionSuggest,
                                           @Field("receptionSuggestUrl") String receptionSuggestUrl,
                                           @Field("patientId") String patientId,
                                           @Field("patientName") String patientName);

    /**
     * Sends one multipart part as given and reads back an ImageUpload. Because the annotation
     * names no part, the MultipartBody.Part itself must carry the form name and file name.
     */
    @Multipart
    @POST("upload")
    Observable<Resp<ImageUpload>> uploadImage(@Part MultipartBody.Part file);
}
