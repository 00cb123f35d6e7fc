package com.solrolix.creeps.given.json;

import com.solrolix.creeps.given.exception.JsonParsingException;
import com.solrolix.creeps.given.exception.NoReportException;
import com.solrolix.creeps.given.vo.report.ConvertReport;
import com.solrolix.creeps.given.vo.report.CreditReport;
import com.solrolix.creeps.given.vo.report.FetchReport;
import com.solrolix.creeps.given.vo.report.FireReport;
import com.solrolix.creeps.given.vo.report.InspectReport;
import com.solrolix.creeps.given.vo.report.MessageReport;
import com.solrolix.creeps.given.vo.report.MineReport;
import com.solrolix.creeps.given.vo.report.MoveReport;
import com.solrolix.creeps.given.vo.report.NoOpReport;
import com.solrolix.creeps.given.vo.report.ReleaseReport;
import com.solrolix.creeps.given.vo.report.Report;
import com.solrolix.creeps.given.vo.report.ScanReport;
import com.solrolix.creeps.given.vo.report.SpawnReport;
import com.solrolix.creeps.given.vo.report.TeleportReport;
import com.solrolix.creeps.given.vo.report.UnloadReport;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

/**
 * This class helps you convert JSON to Java object and vice versa.
 * You can convert anything, even the most complex object,
 * to JSON and parse JSON strings to any class provided
 * the following condition is met: the Java object
 * fields attribute (the fields) match 1 to 1 the JSON values names.
 *
 * This parser uses jackson.
 */
public final class Json {

    /**
     * Only static members are used; no instance is ever created.
     */
    private Json() {

    }

    public static final String OPCODE_FIELD = "opcode";
    public static final String ERROR_FIELD = "error";
    public static final String ERROR_CODE_FIELD = "errorCode";
    public static final String REPORT_ID_FIELD = "reportId";
    public static final String NO_REPORT = "noreport";

    /**
     * This mapper is shared by every method here and by any caller. The static block configures it
     * once, and later changes affect all users.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Without this, serializing an object with no visible properties would throw instead of
        // producing {}.
        Json.MAPPER.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        // JSON names come from fields of any visibility, and getters and setters are ignored.
        // Creators of any visibility are allowed, so @JsonCreator constructors such as the ones in
        // AgentStatus and Resources are used to set final fields.
        Json.MAPPER.setVisibility(
                Json.MAPPER
                        .getSerializationConfig()
                        .getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY) // We just want fields and full attribute
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.ANY)
        );
    }

    /**
     * Parses an object to JSON without formatting it.
     * That is with no carriage returns or spaces.
     * @param object never null
     * @return a valid JSON
     * @throws JsonParsingException with the original exception
     */
    public static String serialize(Object object) {
        // Jackson's checked exception is turned into an unchecked JsonParsingException.
        try {
            return Json.MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException exception) {
            throw new JsonParsingException("Json serialization error.", exception);
        }
    }

    /**
     * Parses a JSON to a given Class by using the unampped
     * class fields of its attributes.
     *
     * The top-level of the class must be the class fields in the original form the game design
     * - that is with the names of the JSON parameters and the JSON output format.
     *
     * Example:
     * {@code
     *      class Agent {
     *          public final String usename;
     *          public final String password;
     *
     *          public Agent(String username, String password) {
     *              this.username = username;
     *              this.password = password;
     *          }
     *      }
     *      class AgentList {
     *          public final List<Agent> agents;
     *          public AgentList(List<Agent> agents) {
     *              this.agents = agents;
     *          }
     *      }
     *
     *      // JSON:
     *      {
     *             [
     *                 {
     *                     "username": "agent",
     *                     "password": "secret"
     *                 },
     *                 {
     *                     "username": "agent-dead",
     *                     "password": "secrets"
     *                 }
     *             ]
     *      }
     *  }
     * @param json a syntactically correct json
     * @param objectType The class type (the .class after the name)
     * @param <OBJECT_TYPE> never directly used
     * @return a new instance of objectType with the fields supplied by json
     */
    public static <OBJECT_TYPE> OBJECT_TYPE parse(String json, Class<OBJECT_TYPE> objectType) {
        try {
            // Malformed JSON or fields that do not match objectType raise an IOException, which is
            // wrapped as JsonParsingException.
            return Json.MAPPER.readValue(json, objectType);
        } catch(IOException exception) {
            throw new JsonParsingException("Parsing error", exception);
        }
    }

    /**
     * This does pretty much the same as {@link #serialize(Object)}
     * but this is way more readable. Use with caution for production.
     *
     * This method can be used to display a response
     * from an endpoint in a readable format to help you
     * develop it.
     *
     * @see #serialize(Object)
     */
    public static String serializePretty(Object object) {
        try {
            // Uses the same configured mapper as serialize, so only whitespace differs from its
            // output.
            return Json.MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch(IOException exception) {
            throw new JsonParsingException("Serialization error", exception);
        }
    }

    /**
     * Analyses a Report and returns a Report Java object representation
     * that you can directly interact with.
     * If this is a no report ("errorCode" exist and equals to "noreport")
     * then a NoReportException is thrown.
     * @throws JsonParsingException in case of error
     * @throws NoReportException if the JSON is a no report
     * @param jsonReport a valid JSON of a report as returned by the server
     * @param <REPORT_TYPE> the subtype of the report like ScanReport
     * @return a Java object instance of Report with fields corresponding
     * to the given JSON
     */
    public static <REPORT_TYPE extends Report> REPORT_TYPE parseReport(String jsonReport) throws NoReportException {
        try {
            // The tree is read first so errorCode and opcode can be inspected before choosing a
            // class. The same string is then parsed a second time into that class.
            JsonNode node = Json.MAPPER.readTree(jsonReport);

            // An errorCode of "noreport" means there is no report to parse
            if (node.has(Json.ERROR_CODE_FIELD) && !node.get(Json.ERROR_CODE_FIELD).isNull()) {
                String errorCode = node.get(Json.ERROR_CODE_FIELD).asText();
                if (Json.NO_REPORT.equals(errorCode)) {
                    // If "error" or "reportId" is missing, get returns null and asText throws
                    // NullPointerException, which is not wrapped.
                    String error = node.get(Json.ERROR_FIELD).asText();
                    String reportId = node.get(Json.REPORT_ID_FIELD).asText();
                    throw new NoReportException(reportId, error, errorCode);
                }
            }
            if (!node.has(Json.OPCODE_FIELD)) {
                // The cause is null because no underlying exception exists.
                throw new JsonParsingException("No opcode found", null);
            }
            String opcode = node.get(Json.OPCODE_FIELD).asText();
            Report report;
            // The opcode includes its argument after the colon, and only the listed values match.
            // For example, "scan:3" reaches the default.
            switch (opcode) {
                case "convert":
                    report = Json.MAPPER.readValue(jsonReport, ConvertReport.class);
                    break;
                case "credit":
                    report = Json.MAPPER.readValue(jsonReport, CreditReport.class);
                    break;
                case "fetch":
                    report = Json.MAPPER.readValue(jsonReport, FetchReport.class);
                    break;
                case "fire:dragoon":
                case "fire:photon-cannon":
                    report = Json.MAPPER.readValue(jsonReport, FireReport.class);
                    break;
                case "inspect":
                    report = Json.MAPPER.readValue(jsonReport, InspectReport.class);
                    break;
                case "message":
                    report = Json.MAPPER.readValue(jsonReport, MessageReport.class);
                    break;
                case "mine:minerals":
                case "mine:biomass":
                    report = Json.MAPPER.readValue(jsonReport, MineReport.class);
                    break;
                case "move:east":
                case "move:west":
                case "move:north":
                case "move:south":
                case "move:up":
                case "move:down":
                    report = Json.MAPPER.readValue(jsonReport, MoveReport.class);
                    break;
                case "noop":
                    report = Json.MAPPER.readValue(jsonReport, NoOpReport.class);
                    break;
                case "release":
                    report = Json.MAPPER.readValue(jsonReport, ReleaseReport.class);
                    break;
                case "scan:1":
                case "scan:2":
                case "scan:4":
                    report = Json.MAPPER.readValue(jsonReport, ScanReport.class);
                    break;
                case "spawn:nexus":
                case "spawn:observer":
                case "spawn:photon-cannon":
                case "spawn:probe":
                case "spawn:pylon":
                case "spawn:dragoon":
                    report = Json.MAPPER.readValue(jsonReport, SpawnReport.class);
                    break;
                case "teleport":
                    report = Json.MAPPER.readValue(jsonReport, TeleportReport.class);
                    break;
                case "unload":
                    report = Json.MAPPER.readValue(jsonReport, UnloadReport.class);
                    break;
                default:
                    // This is a plain RuntimeException, not a JsonParsingException, so callers
                    // catching only JsonParsingException will not catch it.
                    throw new RuntimeException("Unknown opcode " + opcode);
            }
            // This cast is unchecked because of erasure. A caller asking for the wrong REPORT_TYPE
            // gets ClassCastException where the result is assigned, not here.
            return (REPORT_TYPE) report;
        } catch (IOException exception) {
            // The wrapped exception reuses the IOException message.
            throw new JsonParsingException(exception.getMessage(), exception);
        }
    }
}
