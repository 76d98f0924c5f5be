/*
 * A SAX handler that builds a ChangeLog from changelog, release and change elements. Parse events
 * drive the shared fields: the open change log, the release being read and the text of the current
 * change. Each nested element counts only while its parent is open. The static parse method runs
 * the handler over a stream and always closes that stream.
 */
package app.changelog;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ChangeLogParser extends DefaultHandler
{
	private ChangeLog changeLog;
	/**
	 * The release being read. It is null outside a release element or when its attributes failed
	 * to parse, and then the changes inside it are ignored.
	 */
	private Release release = null;
	/**
	 * Non-null only inside a change element of a valid release; characters are appended to it only
	 * then.
	 */
	private String text = null;
	private boolean error = false;

	/**
	 * Returns null for a null stream or a document with no changelog element. Parse exceptions are
	 * swallowed, so the releases completed before a failure are still returned.
	 */
	public static ChangeLog parse(Context context, InputStream stream)
	{
		ChangeLog result = null;

		if (stream != null)
		{
			ChangeLogParser parser = new ChangeLogParser();

			try
			{
				Xml.parse(stream, Xml.Encoding.UTF_8, parser);
			}
			catch (Exception e)
			{
			}
			finally
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}

			if (!parser.hasError())
				result = parser.getChangeLog();
		}

		return result;
	}

	public boolean hasError()
	{
		return error;
	}

	public ChangeLog getChangeLog()
	{
		return changeLog;
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		if (ch != null && length > 0 && this.changeLog != null && this.release != null && this.text != null)
		{
			// SAX may deliver the text of one element in several chunks, so each chunk is appended
			// rather than assigned.
			this.text += new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (localName.equals("changelog"))
		{
			// End changelog
		}
		else if (localName.equals("release"))
		{
			if (this.changeLog != null && this.release != null)
			{
				this.changeLog.releases.add(this.release);
				// Cleared so that a change outside any release cannot attach to this release.
				this.release = null;
			}
		}
		else if (localName.equals("change"))
		{
			if (changeLog != null && release != null && text != null && text.length() > 0)
			{
				release.changes.add(text);
			}
			// Reset after every change element, so text outside a change is never gathered.
			text = null;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (localName.equals("changelog"))
		{
			this.changeLog = new ChangeLog();
		}
		else if (localName.equals("release"))
		{
			if (this.changeLog != null)
			{
				try
				{
					String versionName = attributes.getValue("versionName");
					// A missing or non-numeric versionCode throws, and the catch below drops the
					// whole release.
					int versionCode = Integer.parseInt(attributes.getValue("versionCode"));
					String releaseDate = attributes.getValue("releaseDate");
					// A release without an autoShow attribute opens automatically; only a value
					// that parses as false turns it off.
					boolean autoShow = true;

					try
					{
						if (attributes.getIndex("autoShow") >= 0)
							autoShow = Boolean.parseBoolean(attributes.getValue("autoShow"));
					}
					catch (Exception eA)
					{
					}

					release = new Release(versionName, versionCode, releaseDate, autoShow);
				}
				catch (Exception e)
				{
					// Any attribute failure leaves the release null, so its changes and its end
					// tag are ignored.
					this.release = null;
				}
			}
		}
		else if (localName.equals("change"))
		{
			if (this.changeLog != null && this.release != null)
			{
				// Starts with an empty buffer, and characters() appends to it.
				this.text = "";
			}
		}
	}
}
