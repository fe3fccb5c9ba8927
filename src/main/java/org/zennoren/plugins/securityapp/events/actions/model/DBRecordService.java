package org.zennoren.plugins.securityapp.events.actions.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import jakarta.ws.rs.NotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;
import org.graylog2.database.MongoConnection;
import org.graylog2.database.PaginatedList;

/**
 * Keeps records of one type in one MongoDB collection, each in its JSON form with its id as "_id".
 */
abstract class DBRecordService<T> {
    /**
     * Target type for Jackson's convertValue, so a record becomes a plain field map that a
     * Document can wrap.
     */
    private static final TypeReference<Map<String, Object>> FIELDS = new TypeReference<>() {};

    protected final MongoCollection<Document> collection;
    private final ObjectMapper objectMapper;
    private final Class<T> type;

    DBRecordService(MongoConnection mongoConnection, ObjectMapper objectMapper, String collectionName, Class<T> type) {
        this.collection = mongoConnection.getMongoDatabase().getCollection(collectionName);
        this.objectMapper = objectMapper;
        this.type = type;
    }

    /**
     * The search query matches any part of the title, ignoring case; an empty query matches all. The
     * filter is applied to the sorted matches before they are paged; pages count from 1.
     */
    public PaginatedList<T> findPaginated(String searchQuery, int page, int perPage, Bson sort, Predicate<T> filter) {
        // The search text is quoted, so regex characters in it match literally: "a.b" matches
        // titles containing "a.b" but not "axb".
        final Bson query = searchQuery == null || searchQuery.isBlank() ? Filters.empty()
                : Filters.regex("title", Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE));
        // All matches are read into memory before the filter runs, because the predicate works on
        // records and cannot be sent to MongoDB.
        final List<T> matches = collection.find(query).sort(sort).map(this::fromDocument)
                .into(new ArrayList<>()).stream().filter(filter).toList();
        // Page 3 with perPage 10 skips 20 matches and keeps up to the next 10; the long cast keeps
        // a large offset from overflowing int. A page of 0 or less gives a negative skip, which
        // Stream.skip rejects with IllegalArgumentException.
        final List<T> pageItems = matches.stream().skip((long) (page - 1) * perPage).limit(perPage).toList();
        // The total is the filtered match count, while the grand total counts every document in
        // the collection, whatever the query or filter.
        return new PaginatedList<>(pageItems, matches.size(), page, perPage, collection.countDocuments());
    }

    public Optional<T> get(String id) {
        // Empty when no document has this id; ids are stored as hex strings, so the given string
        // is compared directly with "_id".
        return Optional.ofNullable(collection.find(Filters.eq("_id", id)).first()).map(this::fromDocument);
    }

    /**
     * Stores the record under a new id and returns it as stored.
     */
    public T create(T record) {
        final Document document = toDocument(record);
        // Any id the record carried is replaced by a fresh ObjectId hex string, so create never
        // overwrites an existing document.
        document.put("_id", new ObjectId().toHexString());
        collection.insertOne(document);
        return fromDocument(document);
    }

    public T update(T record) {
        final Document document = toDocument(record);
        // The whole document is replaced, so fields missing from the record are dropped; a matched
        // count of 0 means no document has that id, and nothing is written.
        if (collection.replaceOne(Filters.eq("_id", document.get("_id")), document).getMatchedCount() == 0) {
            throw new NotFoundException("No " + type.getSimpleName() + " with id " + document.get("_id"));
        }
        return fromDocument(document);
    }

    public void delete(String id) {
        collection.deleteOne(Filters.eq("_id", id));
    }

    /**
     * Package-private so subclasses can turn nested objects into documents with the same Jackson
     * mapping; no id renaming happens here.
     */
    Document toEmbeddedDocument(Object record) {
        return new Document(objectMapper.convertValue(record, FIELDS));
    }

    private Document toDocument(T record) {
        final Document document = toEmbeddedDocument(record);
        // A record without an "id" leaves "_id" null here; create then overwrites it with a new
        // id.
        document.put("_id", document.remove("id"));
        return document;
    }

    private T fromDocument(Document document) {
        // Copied into a new map so the rename leaves the caller's document untouched;
        // LinkedHashMap keeps the field order.
        final Map<String, Object> fields = new LinkedHashMap<>(document);
        fields.put("id", fields.remove("_id"));
        return objectMapper.convertValue(fields, type);
    }
}
