/*
 * Read-only content provider whose Uris carry a file path after the DELIM marker. extractPath
 * pulls that path out, openFile opens it read-only and getType maps its extension to a MIME type.
 * query returns null, and insert, update and delete throw.
 */
package com.brinetec.key73345482;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.brinetec.key73345482.model.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Провайдер для открытия файлов на чтение. Путь к файлу
 * передается в Uri после маркера DELIM.
 */
public class OpenFileProvider extends ContentProvider {
	
	final static String DELIM = "DELIM";

	/**
	 * Выделяет полный путь к файлу из идентификатора контента
	 * @param uri
	 * 	идентификатор контента {@linkplain Uri}
	 * @return
	 * 	путь к файлу или null, если маркер не найден
	 */
	protected String extractPath(Uri uri) {
		
		// путь к файлу идет в строке после маркера DELIM
		String mainString = uri.toString();
		if (!mainString.contains(DELIM)) {
			return  null;
		}
		// Only the first DELIM counts: a Uri string ending in DELIM followed by /a/b.txt yields
		// /a/b.txt, and any later DELIM stays in the path.
		int pos = mainString.indexOf(DELIM);
		String result = mainString.substring(pos + DELIM.length());
		return result;
	}
	
	/**
	 * Открывает указанный файл на чтение
	 * 
	 * @param uri
	 * 	идентификатор контента {@linkplain Uri}
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		
		String fileNameString = extractPath(uri);
		
		if (fileNameString == null) {
			throw new FileNotFoundException();
		}
		
		// Parsing the extracted text as a Uri and taking getPath accepts both a bare path and one
		// with a file scheme; both yield the same path.
		Uri newUri = Uri.parse(fileNameString);
		
        File f = new File(newUri.getPath());
        ParcelFileDescriptor pfd = null;

        // A missing file is logged and null is returned instead of throwing; the requested mode is
        // ignored and the descriptor is always read-only.
        if (!f.exists()) {
        	Log.e("BrineTec", "OpenFileProvider: file does not exist... " + f.getPath());
        }
        else {
            pfd = ParcelFileDescriptor.open(f,
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        
        return (pfd);
	}

 
	/**
	 * Определяет mime-тип для файла, имя которого указано в идентификаторе контента
	 * @param uri
	 * 	идентификатор контента {@linkplain Uri}
	 * @return
	 *	mime-тип файла или пустая строка, если у файла нет расширения 
	 */
	@Override
	public String getType(Uri uri) {
		
		String pathString = extractPath(uri);
		MimeTypeMap map = MimeTypeMap.getSingleton();
		
		String extension = AppUtils.getFileExtension(pathString);
		
		if (!extension.equals("")) {
			// The extension's first character is dropped and the rest lowercased, so .PDF is
			// looked up as pdf; an unknown extension yields null from MimeTypeMap.
			String type = map.getMimeTypeFromExtension(extension.toLowerCase().substring(1));
			return type;
		} else {
			return "";
		}
	}



	@SuppressWarnings("deprecation")
    @Override
    public boolean onCreate() {  
    	return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
    	return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new RuntimeException("Operation not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new RuntimeException("Operation not supported");
    }

}
