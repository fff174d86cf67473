-- The statements that made mersal.db, the database inside mersal.zip:
--   sqlite3 mersal.db < mersal.sql && zip mersal.zip mersal.db
CREATE TABLE MSG_CAT (ID INTEGER PRIMARY KEY, NAME TEXT NOT NULL, IS_NEW INTEGER NOT NULL DEFAULT 0, IS_SHOW INTEGER NOT NULL DEFAULT 1);
CREATE TABLE MESSAGES (ID INTEGER PRIMARY KEY, MESSAGE TEXT NOT NULL, MSG_CAT INTEGER NOT NULL, FAV INTEGER NOT NULL DEFAULT 0, IS_NEW INTEGER NOT NULL DEFAULT 0, IS_SEEN INTEGER NOT NULL DEFAULT 0, IS_TOP INTEGER NOT NULL DEFAULT 0);
CREATE TABLE MSG_FILTER (FILTER_TEXT TEXT);
CREATE VIEW vmsg AS SELECT m.ID AS id, m.MESSAGE AS message, m.MSG_CAT AS msg_cat, m.FAV AS fav, c.NAME AS cat_name, m.IS_NEW AS is_new, m.IS_SEEN AS is_seen, m.IS_TOP AS is_top, c.IS_SHOW AS is_show FROM MESSAGES m JOIN MSG_CAT c ON c.ID = m.MSG_CAT;

INSERT INTO MSG_CAT (ID, NAME) VALUES (1, 'رسائل حب'), (2, 'رسائل صباح الخير'), (3, 'تهاني العيد'), (4, 'حكم وأقوال');

INSERT INTO MESSAGES (ID, MESSAGE, MSG_CAT) VALUES
 (1, 'أنت في قلبي كل يوم', 1),
 (2, 'اشتقت إليك كثيرا', 1),
 (3, 'حبك نور أيامي', 1),
 (4, 'Love is all we need', 1),
 (5, 'صباح الخير يا أجمل الناس', 2),
 (6, 'صباحك سكر وورد', 2),
 (7, 'صباح الأمل والتفاؤل', 2),
 (8, 'عيد مبارك وكل عام وأنتم بخير', 3),
 (9, 'أسعد الله أيامكم بالعيد', 3),
 (10, 'تقبل الله منا ومنكم', 3),
 (11, 'من جد وجد ومن زرع حصد', 4),
 (12, 'It''s never too late to learn', 4),
 (13, 'الصبر مفتاح الفرج', 4);
UPDATE MESSAGES SET IS_TOP = 1 WHERE ID = 3;
UPDATE MESSAGES SET IS_TOP = 2 WHERE ID = 7;
UPDATE MESSAGES SET IS_TOP = 3 WHERE ID = 10;
UPDATE MESSAGES SET IS_TOP = 4 WHERE ID = 1;
UPDATE MESSAGES SET IS_NEW = 1 WHERE ID IN (11, 12, 13);
