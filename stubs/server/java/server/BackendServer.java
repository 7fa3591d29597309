/*
 * Stand-in for the hospital app's backend, which can't be had: a small working server on
 * 127.0.0.1 serving the endpoints the app calls under /api/version_two. Modules and reference
 * lists come from data.json beside this folder; patients, records and follow-ups are kept in
 * memory as they are saved, and uploaded files are written to a folder and served again under
 * /downloadFile/<name>. Request and reply data use the app's own EncryptDecrypt.
 *
 * Run: java server.BackendServer [port] [data.json] [upload folder]
 */
package server;

import com.zalvitia.hp.hospitalapp.utilities.EncryptDecrypt;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer extends NanoHTTPD {

    private static final String PREFIX = "/api/version_two";

    private final JSONObject data;
    private final File uploadFolder;
    private final List<JSONObject> patients = new ArrayList<>();
    private final Map<String, JSONObject> records = new HashMap<>();
    private final Map<String, JSONObject> followUps = new HashMap<>();
    private long lastPatientId;

    public BackendServer(int port, File dataFile, File uploadFolder) throws IOException, JSONException {
        super("127.0.0.1", port);
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.uploadFolder = uploadFolder;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        File uploads = new File(args.length > 2 ? args[2] : "target/uploads");
        BackendServer server = new BackendServer(port, dataFile, uploads);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getListeningPort());
        Thread.currentThread().join();
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().startsWith(PREFIX) ? session.getUri().substring(PREFIX.length()) : session.getUri();
        try {
            Map<String, String> files = new HashMap<>();
            if (Method.POST.equals(session.getMethod())) {
                session.parseBody(files);
            }
            if (path.startsWith("/downloadFile/")) {
                return download(path.substring("/downloadFile/".length()));
            }
            switch (path) {
                case "/modules":
                    return list(data.getJSONArray("modules"));
                case "/genders":
                    return list(data.getJSONArray("genders"));
                case "/ageTypes":
                    return list(data.getJSONArray("ageTypes"));
                case "/bloodGroup":
                    return list(data.getJSONArray("bloodGroups"));
                case "/tags":
                    return list(data.getJSONArray("tags"));
                case "/getProceduresType":
                    return list(data.getJSONArray("procedureTypes"));
                case "/getPatients":
                    JSONArray newestFirst = new JSONArray();
                    for (int i = patients.size() - 1; i >= 0; i--) {
                        newestFirst.put(patients.get(i));
                    }
                    return list(newestFirst);
                case "/savePatientGeneric":
                    return savePatient(request(files.get("postData")));
                case "/getPatientRecords":
                    return latest(records, request(files.get("postData")), "No records found for this patient.");
                case "/getPatientFollowUp":
                    return latest(followUps, request(files.get("postData")), "No follow up found for this patient.");
                case "/saveRegisteredPatientRecords":
                    return saveWithFiles(records, session, files, "Patient records saved successfully.");
                case "/savePatientFollowUp":
                    return saveWithFiles(followUps, session, files, "Patient follow up saved successfully.");
                default:
                    return reply(Response.Status.NOT_FOUND, "404", "No such service: " + path, null);
            }
        } catch (JSONException | IllegalArgumentException | IllegalStateException e) {
            return reply(Response.Status.BAD_REQUEST, "400", "Bad request: " + e.getMessage(), null);
        } catch (IOException | ResponseException e) {
            return reply(Response.Status.INTERNAL_ERROR, "500", "Server error: " + e.getMessage(), null);
        }
    }

    private JSONObject request(String encrypted) throws JSONException {
        if (encrypted == null) {
            throw new IllegalArgumentException("no data");
        }
        return new JSONObject(EncryptDecrypt.decrypt(encrypted));
    }

    private Response list(JSONArray items) {
        return reply(Response.Status.OK, "200", "Success", EncryptDecrypt.encrypt(items.toString()));
    }

    /**
     * Stores the patient with the gender, age type and blood group objects its ids name; the
     * reply's data is the new id.
     */
    private Response savePatient(JSONObject request) throws JSONException {
        JSONObject gender = find("genders", "genderId", request.optString("gender"));
        JSONObject ageType = find("ageTypes", "ageId", request.optString("patientAgeType"));
        if (request.optString("patientName").isEmpty() || gender == null || ageType == null) {
            return reply(Response.Status.OK, "400", "Patient name, gender and age type are required.", null);
        }
        if (!request.optString("patientMobile").matches("\\d{10}") || !request.optString("emergencyContact").matches("\\d{10}")) {
            return reply(Response.Status.OK, "400", "Mobile numbers must have 10 digits.", null);
        }
        JSONObject patient = new JSONObject();
        patient.put("patientId", ++lastPatientId);
        patient.put("patientName", request.getString("patientName"));
        patient.put("patientAge", request.optString("patientAge"));
        patient.put("careOf", request.optString("careOf"));
        patient.put("patientMobile", Long.parseLong(request.getString("patientMobile")));
        patient.put("emergencyMobile", Long.parseLong(request.getString("emergencyContact")));
        patient.put("address", request.optString("address"));
        patient.put("email", request.optString("email"));
        patient.put("hospitalRegNo", request.optString("hospitalRegNo"));
        patient.put("createdDate", System.currentTimeMillis());
        patient.put("gender", gender);
        patient.put("ageId", ageType);
        patient.put("bgId", find("bloodGroups", "bgId", request.optString("bloodGroup")));
        patients.add(patient);
        return reply(Response.Status.OK, "200", "Patient saved successfully.", String.valueOf(lastPatientId));
    }

    private JSONObject find(String list, String idKey, String id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(idKey).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private boolean isPatient(String patientId) {
        for (JSONObject patient : patients) {
            if (patient.optString("patientId").equals(patientId)) {
                return true;
            }
        }
        return false;
    }

    private Response latest(Map<String, JSONObject> store, JSONObject request, String noneMessage) {
        JSONObject saved = store.get(request.optString("patientId"));
        if (saved == null) {
            return reply(Response.Status.OK, "404", noneMessage, null);
        }
        return reply(Response.Status.OK, "200", "Success", EncryptDecrypt.encrypt(saved.toString()));
    }

    /**
     * A multipart save: "param" is the encrypted record, every file part (each has its file name
     * as its parameter) is kept under the upload folder's patient-id folder. The record replaces the patient's earlier one.
     */
    private Response saveWithFiles(Map<String, JSONObject> store, IHTTPSession session, Map<String, String> files, String message)
            throws JSONException, IOException {
        List<String> param = session.getParameters().get("param");
        JSONObject record = request(param == null || param.isEmpty() ? null : param.get(0));
        String patientId = record.optString("patientId");
        if (!isPatient(patientId)) {
            return reply(Response.Status.OK, "404", "No such patient: " + patientId, null);
        }
        for (Map.Entry<String, String> upload : files.entrySet()) {
            String fileName = new File(session.getParameters().get(upload.getKey()).get(0)).getName();
            File target = new File(new File(uploadFolder, patientId), fileName);
            target.getParentFile().mkdirs();
            Files.copy(new File(upload.getValue()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        store.put(patientId, record);
        return reply(Response.Status.OK, "200", message, EncryptDecrypt.encrypt(record.toString()));
    }

    /**
     * The bytes of an uploaded file of that name, its first letter matched without case since
     * the app lower-cases it; 404 when there is none.
     */
    private Response download(String name) throws IOException {
        File[] folders = uploadFolder.listFiles(File::isDirectory);
        for (File folder : folders != null ? folders : new File[0]) {
            for (File file : folder.listFiles()) {
                if (file.getName().regionMatches(true, 0, name, 0, 1) && file.getName().substring(1).equals(name.substring(1))) {
                    return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), Files.newInputStream(file.toPath()), file.length());
                }
            }
        }
        return reply(Response.Status.NOT_FOUND, "404", "No such file: " + name, null);
    }

    private Response reply(Response.Status status, String bodyStatus, String message, String data) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", bodyStatus);
            body.put("message", message);
            body.put("data", data != null ? data : JSONObject.NULL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return newFixedLengthResponse(status, "application/json", body.toString());
    }
}
