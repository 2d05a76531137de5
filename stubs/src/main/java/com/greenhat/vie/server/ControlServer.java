/*
 * Stand-in for the control server that agents register with (a server that commands other machines, which can't
 * be had). It answers the agent's calls, records every request, and hands each agent the commands that a tester
 * gives it. Bodies are the JSON of the stand-in's model objects (see ModelObject).
 *   POST /rest/agent/register           registers an agent: a new id unless it sends one; answers its status
 *   POST /rest/agent/status/ID, /rest/agent/log, /rest/container/log/   recorded
 *   GET  /rest/agent/commands/ID        the commands given for agent ID, in one Instruction, or 204 if none
 *   POST /rest/agent/commands/ID        (tester) a command or an Instruction, handed out on the agent's next poll
 *   PUT  any other path                 (tester) a file such as a project zip, which GET on that path serves
 *   GET  /received                      (tester) every request so far, one a line
 * Start: java -cp "target/classes:target/lib/*" com.greenhat.vie.server.ControlServer [port]
 */
package com.greenhat.vie.server;

import com.greenhat.vie.comms.util.InvalidObjectException;
import com.greenhat.vie.comms1.agent.AgentStatus;
import com.greenhat.vie.comms1.agent.Command;
import com.greenhat.vie.comms1.agent.Instruction;
import com.greenhat.vie.comms1.util.EMFSerialisationHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.ecore.EObject;

public class ControlServer {

	private static final String COMMANDS = "/rest/agent/commands/";

	private final HttpServer http;
	private final EMFSerialisationHelper helper = new EMFSerialisationHelper();
	private final List<String> received = new ArrayList<>();
	private final Map<String, List<Command>> commands = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public ControlServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		ControlServer server = new ControlServer(args.length > 0 ? Integer.parseInt(args[0]) : 7819);
		System.out.println("Control server stand-in on http://localhost:" + server.getPort() + "/");
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Every request so far: method, path and, but for files, the body. */
	public synchronized List<String> received() {
		return new ArrayList<>(received);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.UTF_8);
		int status = 200;
		byte[] answer = null;
		try {
			if (path.equals("/received")) {
				answer = String.join("\n", received()).getBytes(StandardCharsets.UTF_8);
			} else {
				synchronized (this) {
					received.add(method + " " + path + (text.isEmpty() || method.equals("PUT") ? "" : " " + text));
				}
				if (method.equals("POST") && path.equals("/rest/agent/register")) {
					AgentStatus agent = (AgentStatus) helper.getFromXML(text);
					if (agent.getId() == null || agent.getId().isEmpty()) {
						agent.setId(UUID.randomUUID().toString());
					}
					answer = helper.serialise(agent);
				} else if (path.startsWith(COMMANDS) && method.equals("POST")) {
					give(path.substring(COMMANDS.length()), helper.getFromXML(text));
				} else if (path.startsWith(COMMANDS)) {
					answer = take(path.substring(COMMANDS.length()));
					status = answer == null ? 204 : 200;
				} else if (method.equals("PUT")) {
					files.put(path, body);
				} else if (method.equals("GET")) {
					answer = files.get(path);
					status = answer == null ? 404 : 200;
				}
			}
		} catch (InvalidObjectException | ClassCastException e) {
			status = 400;
			answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer == null || answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (answer != null) {
				out.write(answer);
			}
		}
	}

	private synchronized void give(String agentId, EObject object) {
		List<Command> given = commands.computeIfAbsent(agentId, id -> new ArrayList<>());
		if (object instanceof Instruction) {
			given.addAll(((Instruction) object).getCommands());
		} else {
			given.add((Command) object);
		}
	}

	private synchronized byte[] take(String agentId) {
		List<Command> given = commands.remove(agentId);
		if (given == null) {
			return null;
		}
		Instruction instruction = new Instruction();
		instruction.getCommands().addAll(given);
		return helper.serialise(instruction);
	}
}
