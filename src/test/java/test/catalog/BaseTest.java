/*
 * Helpers shared by the JSON tests: a configured ObjectMapper, and loaders that resolve a fixture
 * name on the test classpath to its File or to its text.
 */
package test.catalog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class BaseTest {

	public ObjectMapper getObjectMapper(boolean shouldFailOnUnknownProperty) {
		ObjectMapper objectMapper = new ObjectMapper();
		// Passing false lets a fixture carry fields that the model class lacks without failing the
		// mapping.
		objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, shouldFailOnUnknownProperty);
		// Dates in fixtures must be day-month-year with dashes; other date formats fail to map.
		objectMapper.setDateFormat(new SimpleDateFormat("dd-MM-yyyy", new Locale("nl", "NL")));
		
		return objectMapper;
	}

	public String readFile(String sFileName) throws IOException {
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		// getResource returns null for a missing fixture, which makes this line throw
		// NullPointerException.
		BufferedReader reader = new BufferedReader(new FileReader(classloader.getResource(sFileName).getFile()));
		String line = null;
		String fileContent = "";
		while ((line = reader.readLine()) != null) {
			// Every line gets a newline appended, so the result ends with one even if the file did
			// not.
			fileContent += line + "\n";
		}
		reader.close();
		return fileContent;
	}
	
	public File getFile(String sFileName) {
		ClassLoader classloader = Thread.currentThread().getContextClassLoader();
		return new File(classloader.getResource(sFileName).getFile());
	}

}
