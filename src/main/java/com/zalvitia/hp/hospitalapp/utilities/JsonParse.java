/*
 * Turns reply bodies from the backend into the app's model objects. getSuccessResponse splits a
 * body into status, message and data. The data string is then handed to one of the parse methods,
 * each of which decrypts it with EncryptDecrypt and reads the resulting JSON array or object. The
 * two record parsers clear and refill the object their getInstance returns rather than building a
 * new one. Private helpers build the nested gender, age-type and blood-group objects and map JSON
 * null or absent keys to Java null.
 */
package com.zalvitia.hp.hospitalapp.utilities;

import com.zalvitia.hp.hospitalapp.Modals.AgeTypesPojo;
import com.zalvitia.hp.hospitalapp.Modals.BGPojo;
import com.zalvitia.hp.hospitalapp.Modals.GenderPojo;
import com.zalvitia.hp.hospitalapp.Modals.ModulesPojo;
import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.Modals.ProcedureType;
import com.zalvitia.hp.hospitalapp.Modals.SuccessResponse;
import com.zalvitia.hp.hospitalapp.Modals.TagsPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpHistoryExamination;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpProcedurePojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.FollowUpTreatmentPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_followUp.PatientFollowUpPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientDiagnosisPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientExaminationPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientHistoryPojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientProcedurePojo;
import com.zalvitia.hp.hospitalapp.Modals.patient_medicalhistory.PatientRecords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's replies. The "data" of a list, record or follow-up is encrypted JSON text,
 * so each parse method decrypts it first.
 */
public class JsonParse {

    /**
     * Every reply body is {"status": …, "message": …, "data": …}; all three are read as text.
     */
    public static SuccessResponse getSuccessResponse(String body) throws JSONException {
        // new JSONObject throws JSONException when the body is not a JSON object, so a malformed
        // reply fails here instead of producing empty fields.
        JSONObject object = new JSONObject(body);
        SuccessResponse response = new SuccessResponse();
        // optString yields "" for a missing key, and turns a numeric status such as 200 into the
        // text "200", which is what callers compare against.
        response.setStatus(object.optString("status"));
        response.setMessage(object.optString("message"));
        // When data is itself a JSON array or object, optString returns its JSON text. The parse
        // methods below expect an encrypted string instead.
        response.setData(object.optString("data"));
        return response;
    }

    /**
     * The reply of an upload has the same shape as any other.
     */
    public static SuccessResponse getSuccessResponseUp(String body) throws JSONException {
        return getSuccessResponse(body);
    }

    public static ArrayList<ModulesPojo> parseModules(String data) throws JSONException {
        // Decrypting first means data that is not valid base64 fails with
        // IllegalArgumentException, and data that is not valid ciphertext fails with
        // IllegalStateException from EncryptDecrypt, not with JSONException.
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        ArrayList<ModulesPojo> modules = new ArrayList<>();
        // An empty decrypted array gives an empty list, never null. The same holds for every list
        // parser below.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ModulesPojo module = new ModulesPojo();
            module.setId(object.optString("id"));
            module.setName(object.optString("name"));
            module.setLogo(object.optString("logo"));
            module.setDescription(object.optString("description"));
            modules.add(module);
        }
        return modules;
    }

    public static List<PatientsGeneric> parsePatients(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<PatientsGeneric> patients = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            PatientsGeneric patient = new PatientsGeneric();
            // getLong makes patientId required: a missing or non-numeric id aborts the whole list
            // with JSONException, while the other fields fall back to "" or 0.
            patient.setPatientId(object.getLong("patientId"));
            patient.setPatientName(object.optString("patientName"));
            patient.setPatientAge(object.optString("patientAge"));
            patient.setCareOf(object.optString("careOf"));
            // optLong also accepts a numeric string, so "9876543210" parses. A mobile that is
            // absent or unparseable becomes 0. A long is needed because ten-digit numbers exceed
            // int.
            patient.setPatientMobile(object.optLong("patientMobile"));
            patient.setEmergencyMobile(object.optLong("emergencyMobile"));
            patient.setAddress(object.optString("address"));
            patient.setEmail(object.optString("email"));
            patient.setHospitalRegNo(object.optString("hospitalRegNo"));
            patient.setCreatedDate(object.optLong("createdDate"));
            // gender and ageId are required objects, since getJSONObject throws if either is
            // absent or null. The blood group below is optional and stays null when missing.
            patient.setGender(gender(object.getJSONObject("gender")));
            patient.setAgeId(ageType(object.getJSONObject("ageId")));
            JSONObject bloodGroup = object.optJSONObject("bgId");
            patient.setBgId(bloodGroup != null ? bloodGroup(bloodGroup) : null);
            patients.add(patient);
        }
        return patients;
    }

    public static List<GenderPojo> parseGender(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<GenderPojo> genders = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // The same helper builds each list entry and a patient's nested gender, so both read
            // the same keys.
            genders.add(gender(array.getJSONObject(i)));
        }
        return genders;
    }

    public static List<AgeTypesPojo> parseAgeTypes(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<AgeTypesPojo> ageTypes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ageTypes.add(ageType(array.getJSONObject(i)));
        }
        return ageTypes;
    }

    public static List<BGPojo> parseBloodGroups(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<BGPojo> bloodGroups = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            bloodGroups.add(bloodGroup(array.getJSONObject(i)));
        }
        return bloodGroups;
    }

    public static List<TagsPojo> parseTags(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<TagsPojo> tags = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            TagsPojo tag = new TagsPojo();
            // Only tagName is read; any other key in a tag entry is ignored.
            tag.setTagName(array.getJSONObject(i).optString("tagName"));
            tags.add(tag);
        }
        return tags;
    }

    public static List<ProcedureType> parseProcedures(String data) throws JSONException {
        JSONArray array = new JSONArray(EncryptDecrypt.decrypt(data));
        List<ProcedureType> procedures = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ProcedureType procedure = new ProcedureType();
            // getInt makes procedureId required, so one entry without a numeric id fails the whole
            // list.
            procedure.setProcedureId(object.getInt("procedureId"));
            procedure.setProcedureName(object.optString("procedureName"));
            procedures.add(procedure);
        }
        return procedures;
    }

    /**
     * Fills the shared PatientRecords from the shape getFullJson writes; an empty or missing
     * section becomes null.
     */
    public static PatientRecords parsePatientRecords(String data) throws JSONException {
        JSONObject record = new JSONObject(EncryptDecrypt.decrypt(data));
        PatientRecords records = PatientRecords.getInstance();
        // clear runs before any section is read, so a section missing from this reply cannot keep
        // the values of the record loaded before it.
        records.clear();

        JSONObject history = section(record, "history");
        if (history != null) {
            PatientHistoryPojo pojo = new PatientHistoryPojo();
            pojo.setDate(text(history, "date"));
            pojo.setChiefComplaint(text(history, "chiefComplaint"));
            pojo.setHistoryPresentIllness(text(history, "historyPresentIllness"));
            pojo.setPastMedicalHistory(text(history, "pastMedicalHistory"));
            pojo.setNoteWorthyDetails(text(history, "noteWorthyDetails"));
            records.setPatientHistoryPojo(pojo);
        }

        JSONObject examination = section(record, "examination");
        if (examination != null) {
            PatientExaminationPojo pojo = new PatientExaminationPojo();
            pojo.setGeneralExamination(text(examination, "generalExamination"));
            // decimal and whole give null for a null or absent reading, so an unmeasured height
            // stays distinct from 0. A present but non-numeric value throws JSONException and
            // aborts the whole record.
            pojo.setHeightValue(decimal(examination, "heightValue"));
            pojo.setWeightValue(decimal(examination, "weightValue"));
            pojo.setBpSystolicValue(whole(examination, "bpSystolicValue"));
            pojo.setBpDiastolicValue(whole(examination, "bpDiastolicValue"));
            pojo.setPulseValue(whole(examination, "pulseValue"));
            pojo.setTemperatureValue(decimal(examination, "temperatureValue"));
            pojo.setRespiratoryRateValue(whole(examination, "respiratoryRateValue"));
            pojo.setAnyOtherExamination(text(examination, "anyOtherExamination"));
            // The JSON key is specificExamination while the setter is setEtSpecificExamination;
            // the two names differ on purpose of mapping and must be kept in step with the writer.
            pojo.setEtSpecificExamination(text(examination, "specificExamination"));
            records.setPatientExaminationPojo(pojo);
        }

        JSONObject diagnosis = section(record, "diagnosis");
        if (diagnosis != null) {
            PatientDiagnosisPojo pojo = new PatientDiagnosisPojo();
            pojo.setNoteworthyInvestigationResults(text(diagnosis, "noteworthyInvestigationResults"));
            pojo.setDiagnosis(text(diagnosis, "diagnosis"));
            pojo.setTreatment(text(diagnosis, "treatment"));
            // Image fields come as caption, name and path for each of two slots. The JSON keys
            // drop the File part of the setter names.
            pojo.setImageOneFileCaption(text(diagnosis, "imageOneCaption"));
            pojo.setImageOneFileName(text(diagnosis, "imageOneName"));
            pojo.setImageOneFilePath(text(diagnosis, "imageOnePath"));
            pojo.setImageTwoFileCaption(text(diagnosis, "imageTwoCaption"));
            pojo.setImageTwoFileName(text(diagnosis, "imageTwoName"));
            pojo.setImageTwoFilePath(text(diagnosis, "imageTwoPath"));
            records.setPatientDiagnosis(pojo);
        }

        JSONObject procedure = section(record, "procedure");
        if (procedure != null) {
            PatientProcedurePojo pojo = new PatientProcedurePojo();
            // Keys in this section carry a procedure prefix (procedureDate, procedureNotes),
            // unlike the follow-up procedure section, which uses date, name and notes.
            pojo.setDate(text(procedure, "procedureDate"));
            pojo.setProcedureName(text(procedure, "procedureName"));
            pojo.setNatureOfProcedure(text(procedure, "procedureNature"));
            pojo.setProcedureType(text(procedure, "procedureType"));
            pojo.setNotes(text(procedure, "procedureNotes"));
            pojo.setImageOneFileCaption(text(procedure, "imageOneCaption"));
            pojo.setImageOneFileName(text(procedure, "imageOneName"));
            pojo.setImageOneFilePath(text(procedure, "imageOnePath"));
            pojo.setImageTwoFileCaption(text(procedure, "imageTwoCaption"));
            pojo.setImageTwoFileName(text(procedure, "imageTwoName"));
            pojo.setImageTwoFilePath(text(procedure, "imageTwoPath"));
            records.setPatientProcedurePojo(pojo);
        }

        // followUpDate and tags become "" when absent, while patientId goes through text and
        // becomes null.
        records.setFollowUpDate(record.optString("followUpDate"));
        records.setPatientId(text(record, "patientId"));
        records.setTags(record.optString("tags"));
        return records;
    }

    /**
     * Fills the shared PatientFollowUpPojo from the shape getFullJsonFollowup writes; the
     * top-level "followUpDate" is the next follow-up date.
     */
    public static PatientFollowUpPojo parsePatientRecordsFollowUp(String data) throws JSONException {
        JSONObject record = new JSONObject(EncryptDecrypt.decrypt(data));
        PatientFollowUpPojo followUp = PatientFollowUpPojo.getInstance();
        // Cleared first for the same reason as the medical record, so sections missing from this
        // reply don't keep the previous follow-up's values.
        followUp.clear();

        // history_examination carries its own followUpDate for this visit, separate from the
        // top-level one read at the end.
        JSONObject history = section(record, "history_examination");
        if (history != null) {
            FollowUpHistoryExamination pojo = new FollowUpHistoryExamination();
            pojo.setFollowUpDate(text(history, "followUpDate"));
            pojo.setInterinComplaints_Symptoms(text(history, "interinComplaints_Symptoms"));
            pojo.setNoteworthyExaminationFindings(text(history, "noteworthyExaminationFindings"));
            pojo.setAdverseEventsAftertt(text(history, "adverseEventsAftertt"));
            followUp.setFollowUpHistoryExamination(pojo);
        }

        JSONObject treatment = section(record, "treatment");
        if (treatment != null) {
            FollowUpTreatmentPojo pojo = new FollowUpTreatmentPojo();
            pojo.setNoteworthyInvestigationResults(text(treatment, "noteworthyInvestigationResults"));
            pojo.setTreatment(text(treatment, "treatment"));
            pojo.setRemarks(text(treatment, "remarks"));
            followUp.setFollowUpTreatmentPojo(pojo);
        }

        JSONObject procedure = section(record, "procedure");
        if (procedure != null) {
            FollowUpProcedurePojo pojo = new FollowUpProcedurePojo();
            pojo.setDate(text(procedure, "date"));
            pojo.setName(text(procedure, "name"));
            pojo.setNotes(text(procedure, "notes"));
            pojo.setImageOneFileCaption(text(procedure, "imageOneCaption"));
            pojo.setImageOneFileName(text(procedure, "imageOneName"));
            pojo.setImageOneFilePath(text(procedure, "imageOnePath"));
            pojo.setImageTwoFileCaption(text(procedure, "imageTwoCaption"));
            pojo.setImageTwoFileName(text(procedure, "imageTwoName"));
            pojo.setImageTwoFilePath(text(procedure, "imageTwoPath"));
            followUp.setFollowUpProcedurePojo(pojo);
        }

        followUp.setNextFollowUpDate(record.optString("followUpDate"));
        followUp.setPatientId(text(record, "patientId"));
        followUp.setTags(record.optString("tags"));
        return followUp;
    }

    private static GenderPojo gender(JSONObject object) {
        GenderPojo gender = new GenderPojo();
        // optInt gives 0 for a missing or non-numeric genderId, so an absent id cannot be told
        // apart from an id of 0.
        gender.setGenderId(object.optInt("genderId"));
        gender.setGenderName(object.optString("genderName"));
        return gender;
    }

    private static AgeTypesPojo ageType(JSONObject object) {
        AgeTypesPojo ageType = new AgeTypesPojo();
        // ageId is kept as Integer, so JSON null or a missing key yields null rather than 0. A
        // non-numeric value still gives 0 through optInt.
        ageType.setAgeId(object.isNull("ageId") ? null : object.optInt("ageId"));
        ageType.setAgeName(object.optString("ageName"));
        return ageType;
    }

    private static BGPojo bloodGroup(JSONObject object) {
        BGPojo bloodGroup = new BGPojo();
        // Unlike ageType, a missing bgId becomes 0 here rather than null.
        bloodGroup.setBgId(object.optInt("bgId"));
        bloodGroup.setBgName(object.optString("bgName"));
        return bloodGroup;
    }

    /**
     * A section the screens never filled is sent as an empty object; that reads as no section.
     */
    private static JSONObject section(JSONObject record, String name) {
        JSONObject section = record.optJSONObject(name);
        // length() > 0 is what turns {} into null. A section sent as a non-object, such as a
        // string, also yields null through optJSONObject.
        return section != null && section.length() > 0 ? section : null;
    }

    /**
     * JSON null and a missing key both read as null (optString would give "null" for the first).
     */
    private static String text(JSONObject object, String key) {
        // Example: {"notes":null} and {} both give null, while {"notes":"ok"} gives "ok".
        return object.isNull(key) ? null : object.optString(key);
    }

    private static Double decimal(JSONObject object, String key) throws JSONException {
        // getDouble also converts numeric strings, so "72.5" yields 72.5, while "abc" throws
        // JSONException.
        return object.isNull(key) ? null : object.getDouble(key);
    }

    private static Integer whole(JSONObject object, String key) throws JSONException {
        // getInt truncates a fractional number, e.g. 98.6 becomes 98, and also accepts numeric
        // strings such as "80".
        return object.isNull(key) ? null : object.getInt(key);
    }
}
