package com.dalvatec.common.attachment;

import com.mellano.fesdk.common.StreamUtil;
import com.dalvatec.cbo.CboError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Attaches a file given as a stream: the file is written as
 * &lt;EMS attachment path&gt;/&lt;subdirectory&gt;/&lt;file name&gt; and attached as
 * AttachmentEditSB does. A stream that has no file name or cannot be written throws
 * SUP2_FILE_NOT_ATTACHED.
 */
public class AttachmentEditUrlSB extends AttachmentEditSB
{
    private StreamUtil m_FileStream;

    public void setFileStream(StreamUtil fileStream)
    {
        m_FileStream = fileStream;
    }

    protected void saveFile()
    {
        String strName = com.dalvatec.common.StreamUtil.stripPath(m_FileStream.getFileName());
        try
        {
            if (null == strName || 0 == strName.length())
                throw new IOException("The stream has no file name");
            File dir = new File((String) m_ClfySession.getItem("config_itm.EMS attachment path.str_value"), m_strSubdirectory);
            dir.mkdirs();
            File file = new File(dir, strName);
            for (int i = 1; file.exists(); i++)
                file = new File(dir, i + "_" + strName);
            try (InputStream in = m_FileStream.getInputStream())
            {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            setFileName(file.getPath());
        }
        catch (IOException ioe)
        {
            throw new CboError(m_ClfySession, "AttachmentEditUrlSB.saveFile", "SUP2_FILE_NOT_ATTACHED", new String[] {strName, ioe.toString()});
        }
    }
}
