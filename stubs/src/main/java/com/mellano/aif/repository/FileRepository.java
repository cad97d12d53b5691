/* Stand-in for the maker's integration framework class com.mellano.aif.repository.FileRepository:
 * keeps interface and operation definitions as XML files in a directory, <id>.interface.xml and
 * <id>.operation.xml (plain working replacement, called members only). */
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Interface;
import com.mellano.aif.datamodel.ModelObject;
import com.mellano.aif.datamodel.Operation;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileRepository {

	private final File m_dir;

	public FileRepository(String directory) {
		m_dir = new File(directory);
	}

	public void save(Interface aifInterface) throws RepositoryException {
		write(aifInterface.getId() + ".interface.xml", aifInterface);
	}

	public void save(Operation operation) throws RepositoryException {
		write(operation.getId() + ".operation.xml", operation);
	}

	private void write(String fileName, ModelObject definition) throws RepositoryException {
		File file = new File(m_dir, fileName);
		try {
			m_dir.mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				new XMLOutputter(Format.getPrettyFormat()).output(new Document(definition.toElement()), out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RepositoryException("Cannot write " + file, e);
		}
	}
}
