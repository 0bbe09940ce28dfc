/*
 * Lists the .rsb files of a directory once, at construction. loadScripts then parses each file
 * into a ConnectorScript that carries its header metadata and its operations. Files whose root is
 * not a ScriptDefinition are skipped without notice. A file that fails for any reason is dropped,
 * and the error goes to the listener when one is set.
 */
package NorteTro;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class ScriptLoader {
    private TimeUtil listener = null;
    private String directory = null;
    private Vector scriptFiles = new Vector();

    public ScriptLoader(String directory) {
        this.directory = directory;
        // This list is fixed at construction, so files added to the directory later are never
        // loaded by this instance.
        this.scriptFiles = PathUtil.listFiles(directory, "*.rsb");
    }

    public ScriptLoader(String directory, TimeUtil listener) {
        this(directory);
        this.listener = listener;
    }

    public Vector loadScripts() {
        Vector scripts = new Vector();

        for (int i = 0; i < this.scriptFiles.size(); i++) {
            try {
                ConnectorScript script = new ConnectorScript();
                String scriptPath = PathUtil.join(this.directory, (String) this.scriptFiles.elementAt(i));
                File scriptFile = new File(scriptPath);
                ScriptParser reader = new ScriptParser(scriptPath);
                reader.strict = false;
                reader.parse();
                if (reader.root instanceof ScriptDefinition) {
                    ScriptDefinition definition = (ScriptDefinition) reader.root;
                    Enumeration<String> props = definition.properties.keys();
                    while (props.hasMoreElements()) {
                        String key = props.nextElement();
                        // Both the branch match and the property lookup use the lowercased key.
                        String keyLower = key.toLowerCase();
                        String value = (String) definition.properties.get(keyLower);
                        // Only "title" needs an exact match. The other branches accept any key
                        // starting with the prefix, so "Description" and "desc" both set the
                        // description, and keys matching no branch are ignored.
                        if (keyLower.equals("title")) {
                            script.info.title = value;
                        } else if (keyLower.startsWith("desc")) {
                            script.info.description = value;
                        } else if (keyLower.startsWith("ver")) {
                            script.info.version = value;
                        } else if (keyLower.startsWith("prod")) {
                            script.info.product = value;
                        } else if (keyLower.startsWith("conf")) {
                            script.info.configuration = value;
                        } else if (keyLower.startsWith("comp")) {
                            script.info.company = value;
                        } else if (keyLower.startsWith("copy")) {
                            script.info.copyright = value;
                        } else if (keyLower.startsWith("keyword")) {
                            script.info.keywords = value;
                        } else if (keyLower.startsWith("url")) {
                            script.info.url = value;
                        }
                    }
                    script.info.fileName = scriptFile.getName();
                    script.info.filePath = scriptPath;

                    // Every child is cast to ScriptOperation, so a child of any other type throws
                    // and the whole script is discarded by the catch below.
                    for (int a = 0; a < reader.root.children.size(); a++) {
                        ScriptOperation operation = (ScriptOperation) reader.root.children.elementAt(a);
                        operation.getInfo().name = operation.name;
                        script.operations.add(operation);
                    }

                    scripts.add(script);
                }
            } catch (Exception e) {
                if (this.listener != null) {
                    this.listener.logError("script_connector_failed_to_load", e);
                }
            }
        }
        // Holds only the scripts that loaded fully, and is empty when the directory has none.
        return scripts;
    }
}
